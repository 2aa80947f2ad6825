/*
 * Shows coach training sections as cards, each with an icon, title, message, a next arrow and an
 * optional description. The section whose item name is "completecoachsetup" gets the
 * shadow_provider_coach background with white text and a white arrow, and every other section gets
 * a white rounded card with dark text. Every bind sets both the style and the description
 * visibility completely, so recycled rows never carry over the look of an earlier section.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.CoachTrainingSection;

import java.util.ArrayList;
import java.util.List;

public class CoachTrainingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list; it is not null-checked, so
     * getItemCount needs a non-null list.
     */
    List<CoachTrainingSection> items = new ArrayList<>();
    Context context;

    /*
     * Constructor
     * */
    public CoachTrainingAdapter(Context context, List<CoachTrainingSection> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        CoachTrainingViewHolder viewHolder = (CoachTrainingViewHolder) holder;

        viewHolder.itemIcon.setImageResource(items.get(i).getImage());
        viewHolder.titleText.setText(items.get(i).getName());
        viewHolder.messageText.setText(items.get(i).getMessage());

        // getItemName must be non-null because equals is called on it. Each style attribute is set
        // in both branches because a recycled holder would otherwise keep the highlighted look.
        if (items.get(i).getItemName().equals("completecoachsetup")) {
            viewHolder.background.setBackground(context.getResources().getDrawable(R.drawable.shadow_provider_coach));
            viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.messageText.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.nextIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_coach_section_next_white));
        } else {
            viewHolder.background.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_white));
            viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.coach_title_text));
            viewHolder.messageText.setTextColor(context.getResources().getColor(R.color.grey_font));
            viewHolder.nextIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_coach_section_next));
        }

        // Only an empty description hides the view; a null description throws here because equals
        // is called on it. The visibility is restored in the else branch for recycled holders.
        if (items.get(i).getDescription().equals("")) {
            viewHolder.descriptionText.setVisibility(View.GONE);
        } else {
            viewHolder.descriptionText.setVisibility(View.VISIBLE);
            viewHolder.descriptionText.setText(items.get(i).getDescription());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_coach_training_section, parent, false);
        RecyclerView.ViewHolder holder = new CoachTrainingViewHolder(view);
        return holder;
    }

    /**
     * Holds the views of one adapter_coach_training_section row, found once at inflation.
     */
    public class CoachTrainingViewHolder extends RecyclerView.ViewHolder {

        ImageView itemIcon, nextIcon;
        TextView titleText, messageText, descriptionText;
        RelativeLayout background;

        public CoachTrainingViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.rlBackground);
            itemIcon = itemView.findViewById(R.id.ivItem);
            nextIcon = itemView.findViewById(R.id.ivNext);
            titleText = itemView.findViewById(R.id.tvname);
            messageText = itemView.findViewById(R.id.tvMsg);
            descriptionText = itemView.findViewById(R.id.tvDescription);
        }
    }
}
