/*
 * Lists coach activities, optionally narrowed to one activity type, and lets the user toggle each
 * into a selection saved in AppPreferences. The constructor and updateActivities both run
 * filterByActivityType, which keeps only activities of the current type. Binding reads the saved
 * selection to show either the add icon or the add text. A tap adds or removes the activity from
 * that saved list, vibrates on add, and posts an "addcoachactivity" ContentItem on the default
 * EventBus.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.GetProfileActivityDataModel;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CoachActivityAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<GetProfileActivityDataModel> activities;
    Context context;
    /**
     * -1 means no type filter, so every activity is shown.
     */
    private int activityType = -1;

    private Vibrator vibrator;
    AppPreferences preferences;

    public CoachActivityAdapter2(List<GetProfileActivityDataModel> activities, Context context, int activityType){
        this.activities = activities;
        this.activityType = activityType;
        this.context = context;
        preferences = new AppPreferences(context);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        filterByActivityType();
    }

    /**
     * Example: types [1, 2, 1] with activityType 1 leave two items. A null or empty list, or type
     * -1, leaves activities untouched; otherwise it points to a new list and the caller's list is
     * not changed.
     */
    private void filterByActivityType(){
        List<GetProfileActivityDataModel> list = new ArrayList<>();
        if(activities != null && activities.size() != 0 && activityType != -1){
            for(int i = 0; i < activities.size(); i++){
                if(activities.get(i).getActivity_type() == activityType){
                    list.add(activities.get(i));
                }
            }

            activities = list;
        }
    }

    /**
     * Filtering must happen before the redraw so the count and rows reflect only the current type.
     */
    public void updateActivities(List<GetProfileActivityDataModel> updatedActivities){
        activities = updatedActivities;
        filterByActivityType();
        notifyDataSetChanged();
    }
    /**
     * Only stores the type, with no refiltering or redraw; it applies from the next
     * updateActivities call.
     */
    public void setActivityType(int type){
        activityType = type;
    }

    @Override
    public int getItemCount() {
        if(activities == null || activities.size() == 0){
            return 0;
        } else {
            return activities.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final ActivityViewHolder vh = (ActivityViewHolder) holder;
        vh.name.setText(activities.get(position).getActivity_name());

        // Image address is the storage bucket path plus the activity picture name and a 120x120
        // size suffix.
        final Uri img = Uri.parse(
                "https://s3-us-west-2.amazonaws.com/swift-spar/"
                        + activities.get(position).getActivity_pic()
                        + "&w=120&h=120"
        );
        vh.image.setImageURI(img);

        // The saved selection is read from preferences on every bind, so rows reflect changes made
        // by taps.
        List<GetProfileActivityDataModel> selectedActivities = preferences.getPostSelectedCoachActivities();
        if (selectedActivities != null && selectedActivities.size() != 0){
            // Each non-matching entry marks the row unselected until a match marks it selected and
            // stops, so the final state is selected exactly when some saved id equals this
            // activity's id.
            for (int j = 0; j < selectedActivities.size(); j++) {
                if (activities.get(position).getActivity_id() == selectedActivities.get(j).getActivity_id()) {
                    vh.addButton.setVisibility(View.VISIBLE);
                    vh.addText.setVisibility(View.INVISIBLE);
                    break;
                } else {
                    vh.addButton.setVisibility(View.INVISIBLE);
                    vh.addText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            vh.addButton.setVisibility(View.INVISIBLE);
            vh.addText.setVisibility(View.VISIBLE);
        }

        vh.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<GetProfileActivityDataModel> selectedActivities = new ArrayList<>();
                boolean exists = false;

                // With no saved selection the tap starts a new list holding just this activity;
                // this branch does not vibrate and leaves exists false.
                if(preferences.getPostSelectedCoachActivities() == null || preferences.getPostSelectedCoachActivities().size() == 0){
                    selectedActivities.add(activities.get(position));
                } else {

                    selectedActivities = preferences.getPostSelectedCoachActivities();
                    // A saved entry with this id means the tap is a removal, flagged through
                    // exists.
                    for (int i = 0; i < selectedActivities.size(); i++) {
                        if (activities.get(position).getActivity_id() == selectedActivities.get(i).getActivity_id()) {
                            selectedActivities.remove(i);
                            exists = true;
                        }
                    }

                    // Only a real addition vibrates for 20 ms.
                    if(!exists) {
                        vibrator.vibrate(20);
                        selectedActivities.add(activities.get(position));
                    }

                }

                // The whole updated list is written back, replacing the stored selection.
                preferences.setPostSelectedCoachActivities(selectedActivities);

                // exists is true when the tap removed the activity; this handler does not refresh
                // the row itself.
                EventBus.getDefault().post(new ContentItem("addcoachactivity", exists, activities.get(position).getActivity_id()));
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_coach_activity_vertical, parent, false);
        RecyclerView.ViewHolder vh = new ActivityViewHolder(root);
        return vh;
    }

    public class ActivityViewHolder extends RecyclerView.ViewHolder {

        TextView name, addText;
        SimpleDraweeView image;
        ImageButton addButton;
        RelativeLayout root;

        public ActivityViewHolder(View root){
            super(root);
            image = root.findViewById(R.id.sdvActivityImage);
            name = root.findViewById(R.id.tvname);
            addText = root.findViewById(R.id.tvAdd);
            addButton = root.findViewById(R.id.ibAdd);
            this.root = root.findViewById(R.id.rlMain);
        }
    }
}
