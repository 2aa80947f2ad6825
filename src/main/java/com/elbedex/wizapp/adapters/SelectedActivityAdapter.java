/*
 * Shows a list of activities as icon-and-name items. A tap on an item, on its cross button or
 * anywhere on its body, becomes an "unSelectActivity" ContentItem posted on the default EventBus
 * with the activity's id and status. The adapter never removes rows itself. The list changes only
 * when updateActivities hands over a new one, and then every row is redrawn.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.preferences.ActivityItem;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectedActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<ActivityItem> activities;
    Context context;

    String mode = "";

    public SelectedActivityAdapter(List<ActivityItem> activities, Context context, String mode) {
        this.activities = activities;
        this.context = context;
        this.mode = mode;
    }

    /**
     * Reads the item at tap time and posts its id and status; no adapter state changes, so the row
     * stays until a new list arrives.
     */
    private void onRemoveClick(int position, View view) {
        EventBus.getDefault().post(new ContentItem("unSelectActivity",
                activities.get(position).getActivityId(),
                activities.get(position).getActivity_status()));
    }

    /**
     * Replaces the list reference and redraws all rows; null is accepted and shows nothing.
     */
    public void updateActivities(List<ActivityItem> activities) {

        this.activities = activities;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null is treated as empty, so the adapter can exist before any activities are loaded.
        if (activities == null || activities.size() == 0) {
            return 0;
        } else return activities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SelectedActivityAdapter.SelectedActivityViewHolder activityViewHolder = (SelectedActivityAdapter.SelectedActivityViewHolder) holder;

        activityViewHolder.nameView.setText(activities.get(position).getActivityName());
        // The picture name is joined to the uploads base with a fixed w=120, h=120 suffix and
        // handed to the drawee view as a string URI.
        activityViewHolder.activityImage.setImageURI("https://media.example/uploads/"
                + activities.get(position).getActivityPic() + "&w=120&h=120");
        activityViewHolder.removeButton.setOnClickListener(view -> onRemoveClick(position, view));

        // Tapping the row body posts the same event as the cross button, so both taps have the
        // same effect.
        activityViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ContentItem("unSelectActivity",
                        activities.get(position).getActivityId(),
                        activities.get(position).getActivity_status()));
            }
        });
    }

    @Override
    public SelectedActivityAdapter.SelectedActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_coach_activity_horizontal, parent,
                false);
        return new SelectedActivityAdapter.SelectedActivityViewHolder(view);
    }

    public class SelectedActivityViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView activityImage;
        TextView nameView;
        ImageButton removeButton;
        RelativeLayout mainLayout;

        public SelectedActivityViewHolder(View itemView) {
            super(itemView);

            activityImage = itemView.findViewById(R.id.sdvActivityImage);
            nameView = itemView.findViewById(R.id.tvname);
            removeButton = itemView.findViewById(R.id.ibcross);
            mainLayout = itemView.findViewById(R.id.rlMain);
        }
    }
}
