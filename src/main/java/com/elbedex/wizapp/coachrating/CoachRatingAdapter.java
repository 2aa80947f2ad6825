/*
 * Shows compliments as cards with text and an image, and tracks a single selection through the
 * static CoachRatingFragment.selectedComplimentId. On bind, every card that is not the selected
 * one is reset to normal scale and a white rounded background. Tapping another card scrolls the
 * list to it and records its id as the selection. The RecyclerView reference from
 * onAttachedToRecyclerView is what lets the click handler scroll.
 */
package com.elbedex.wizapp.coachrating;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.fragments.coach.CoachRatingFragment;
import com.elbedex.wizapp.models.rating.Compliment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CoachRatingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set in onAttachedToRecyclerView; the click handler scrolls through it, so scrolling needs
     * the adapter to be attached first.
     */
    private RecyclerView recyclerView;
    Context context;
    List<Compliment> compliments = new ArrayList<>();

    public CoachRatingAdapter(Context context, List<Compliment> compliments) {
        this.context = context;
        this.compliments = compliments;
    }

    @Override
    public int getItemCount() {
        // A null compliment list counts as empty and shows no cards.
        if (compliments == null || compliments.size() == 0) {
            return 0;
        } else return compliments.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        RatingViewHolder ratingViewHolder = (RatingViewHolder) holder;
        ratingViewHolder.nameText.setText(compliments.get(position).getComplimentText());
        // The image address is the base address, then the compliment's image value, then a 130x130
        // size query.
        ratingViewHolder.image.setImageURI(Uri.parse("https://media.example/" + compliments.get(position).getComplimentImage() + "&w=130&h=130"));

        // Items other than the selected one are shown at their resting scale
        if (CoachRatingFragment.selectedComplimentId != compliments.get(position).getComplimentId()) {
            // A zero duration applies the scale at once, so a reused view does not keep a scale
            // from an earlier bind.
            ratingViewHolder.cardLayout.animate().scaleX(1.0f).scaleY(1.0f).setDuration(0L).start();
            ratingViewHolder.image.animate().scaleX(1.0f).scaleY(1.0f).setDuration(0L).start();
            ratingViewHolder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_white));
        }


        ratingViewHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the already selected card does nothing. This handler only scrolls and
                // stores the id; it does not redraw any card.
                if (CoachRatingFragment.selectedComplimentId != compliments.get(position).getComplimentId()) {
                    recyclerView.smoothScrollToPosition(position);
                    CoachRatingFragment.selectedComplimentId = compliments.get(position).getComplimentId();
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_coach_rating, parent, false);
        return new RatingViewHolder(view);
    }

    public class RatingViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView image;
        TextView nameText;
        RelativeLayout cardLayout;

        public RatingViewHolder(@NonNull View itemView) {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.rlCompliment);
            image = itemView.findViewById(R.id.sdvImage);
            nameText = itemView.findViewById(R.id.tvName);
        }
    }
}
