/*
 * Draws a coach's activities as a row of picture-and-name items from a list that the screen passes
 * in or later replaces. The mode, fixed at construction, is checked on every bind, and only
 * "select" wires the remove cross. A tap on the cross edits the selection kept in AppPreferences
 * and announces it on the EventBus. The screen can take the item out of this adapter's own list by
 * id through removeActivity.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.GetProfileActivityDataModel;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * A coach's activities in a horizontal row. In "select" mode each item has a cross that drops it
 * from the stored coach selection and posts "addcoachactivity" (removed = true), as the vertical
 * list does; in "review" and "view" mode the row only shows the activities.
 */
public class CoachActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is kept by reference, so removeActivity also shrinks the caller's list.
     */
    List<GetProfileActivityDataModel> activities;
    Context context;
    /**
     * Compared with equals on every bind, so it must not be null; any value other than "select"
     * hides the cross.
     */
    String mode;
    AppPreferences preferences;

    public CoachActivityAdapter(List<GetProfileActivityDataModel> activities, Context context, String mode) {
        this.activities = activities;
        this.context = context;
        this.mode = mode;
        // Built once here and reused by every cross tap.
        preferences = new AppPreferences(context);
    }

    public void setActivities(List<GetProfileActivityDataModel> activities) {
        this.activities = activities;
        // Every row rebinds because the new list may differ at any position.
        notifyDataSetChanged();
    }

    /**
     * Drops the item with this activity id from the row.
     */
    public void removeActivity(int activityId) {
        if (activities == null) {
            return;
        }
        // Stops at the first match, so if an id appears twice only the earlier item goes; an id
        // that is not present changes nothing.
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).getActivity_id() == activityId) {
                activities.remove(i);
                // Called after the removal, with the same index, so the row drawn at i is the one
                // animated out.
                notifyItemRemoved(i);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return activities == null ? 0 : activities.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ActivityViewHolder vh = (ActivityViewHolder) holder;
        final GetProfileActivityDataModel activity = activities.get(position);
        vh.name.setText(activity.getActivity_name());
        // The picture name goes onto a fixed upload address, followed by size parameters asking
        // for a 120 by 120 image.
        vh.image.setImageURI("https://media.example/uploads/" + activity.getActivity_pic() + "&w=120&h=120");

        // Visibility is set on both paths, so a reused holder never keeps the cross state of its
        // previous bind.
        if (!mode.equals("select")) {
            vh.removeButton.setVisibility(View.GONE);
            return;
        }
        vh.removeButton.setVisibility(View.VISIBLE);
        vh.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, not at bind time, so removals made since the bind are seen.
                List<GetProfileActivityDataModel> selected = preferences.getPostSelectedCoachActivities();
                if (selected != null) {
                    for (int i = 0; i < selected.size(); i++) {
                        if (selected.get(i).getActivity_id() == activity.getActivity_id()) {
                            selected.remove(i);
                            break;
                        }
                    }
                    // The shortened list is written back only when a selection was stored; with
                    // none stored, nothing is written.
                    preferences.setPostSelectedCoachActivities(selected);
                }
                // Posted even when no selection was stored, so listeners hear of every tap.
                EventBus.getDefault().post(new ContentItem("addcoachactivity", true, activity.getActivity_id()));
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent gives the layout params, and false leaves attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_coach_activity_horizontal, parent, false);
        return new ActivityViewHolder(view);
    }

    public class ActivityViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView name;
        ImageButton removeButton;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            // The three views are looked up once per holder, not on every bind.
            image = itemView.findViewById(R.id.sdvActivityImage);
            name = itemView.findViewById(R.id.tvname);
            removeButton = itemView.findViewById(R.id.ibcross);
        }
    }
}
