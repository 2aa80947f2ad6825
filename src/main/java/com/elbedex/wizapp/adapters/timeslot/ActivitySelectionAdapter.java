/*
 * Shows activity items, each with a remote picture loaded through a Fresco drawee, its name, and a
 * checked or unchecked box. The list is held by reference and is replaced wholesale by
 * setActivities, which rebinds every row. The adapter does not change selection itself; it only
 * reflects each item's selected flag.
 */
package com.elbedex.wizapp.adapters.timeslot;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.preferences.ActivityItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ActivitySelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ActivityItem> activities;
    Context context;

    public ActivitySelectionAdapter(List<ActivityItem> data, Context context) {
        this.activities = data;
        this.context = context;
    }

    /**
     * Stores the given list itself rather than a copy, then rebinds all rows.
     */
    public void setActivities(List<ActivityItem> activities) {
        this.activities = activities;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null and empty data both give zero rows.
        if (activities != null && activities.size() != 0) {
            return activities.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Only one view type exists, so every holder is an ActivityViewHolder.
        ActivityViewHolder activityViewHolder = (ActivityViewHolder) holder;

        // The picture path is appended to the fixed media base URL, followed by width and height
        // parameters of 120 added as query text.
        Uri uri = Uri.parse("https://assets.example/media/" + activities.get(position).getActivityPic()+"&w=120&h=120");
        activityViewHolder.activityImage.setImageURI(uri);
        activityViewHolder.nameText.setText(activities.get(position).getActivityName());
        // A selected flag of 1 shows the checked box, and any other value shows the unchecked one.
        // Both views are set on every bind, so recycled rows do not keep an old state.
        if (activities.get(position).getSelected() == 1) {
            activityViewHolder.selectedCheckbox.setVisibility(View.VISIBLE);
            activityViewHolder.unselectedCheckbox.setVisibility(View.GONE);
        } else {
            activityViewHolder.selectedCheckbox.setVisibility(View.GONE);
            activityViewHolder.unselectedCheckbox.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_people_nearby_preferences_new, parent, false);
        ActivityViewHolder activityViewHolder = new ActivityViewHolder(v);
        return activityViewHolder;
    }

    private class ActivityViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView activityImage;
        private TextView nameText;
        private ImageView unselectedCheckbox, selectedCheckbox;

        public ActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            activityImage = itemView.findViewById(R.id.sdvImage);
            nameText = itemView.findViewById(R.id.tvName);
            unselectedCheckbox = itemView.findViewById(R.id.checkbox_unselected);
            selectedCheckbox = itemView.findViewById(R.id.checkbox_selected);
        }
    }
}
