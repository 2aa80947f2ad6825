/*
 * Shows selectable activities as rows of picture, name and a selected or unselected check mark.
 * The adapter does not keep the selection itself. Each bind compares the item's id with the static
 * SelectActivitiesActivity.selectedActivityId, and for the matching item it also writes that
 * item's name and picture into the activity's static fields. A caller that changes the selected id
 * must redraw, through setPreferences or notifyDataSetChanged, before the check marks and the
 * stored name and picture follow.
 */
package com.elbedex.wizapp.adapters;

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
import com.elbedex.wizapp.activities.SelectActivitiesActivity;
import com.elbedex.wizapp.models.preferences.ActivityItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PreferencesAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ActivityItem> preferences;
    Context context;

    public PreferencesAdapter2(List<ActivityItem> preferences, Context context) {
        this.preferences = preferences;
        this.context = context;
    }

    public void setPreferences(List<ActivityItem> preferences) {
        this.preferences = preferences;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and yields zero rows.
        if (preferences == null || preferences.size() == 0) {
            return 0;
        }
        return preferences.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        PreferenceViewHolder viewHolder = (PreferenceViewHolder) holder;
        Uri uri = Uri.parse("https://storage.example/images/" + preferences.get(position).getActivityPic() + "&w=120&h=120");
        viewHolder.picture.setImageURI(uri);
        viewHolder.name.setText(preferences.get(position).getActivityName());
        // The static name and picture are updated only when the matching row is bound, so they
        // keep earlier values until that row is shown.
        if (preferences.get(position).getActivityId() == SelectActivitiesActivity.selectedActivityId) {
            SelectActivitiesActivity.selectedActivityName = preferences.get(position).getActivityName();
            SelectActivitiesActivity.selectedActivityPic = preferences.get(position).getActivityPic();
            // Exactly one of the two check images is visible per row, and both are set on every
            // bind because rows are recycled.
            viewHolder.selectedCheck.setVisibility(View.VISIBLE);
            viewHolder.unselectedCheck.setVisibility(View.GONE);
        } else {
            viewHolder.selectedCheck.setVisibility(View.GONE);
            viewHolder.unselectedCheck.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_people_nearby_preferences_new, parent, false);
        return new PreferenceViewHolder(v);
    }

    /**
     * Holds the row's views, found once per inflated row.
     */
    private class PreferenceViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView picture;
        private TextView name;
        private ImageView selectedCheck;
        private ImageView unselectedCheck;

        public PreferenceViewHolder(@NonNull View v) {
            super(v);
            picture = v.findViewById(R.id.sdvImage);
            name = v.findViewById(R.id.tvName);
            unselectedCheck = v.findViewById(R.id.checkbox_unselected);
            selectedCheck = v.findViewById(R.id.checkbox_selected);
        }
    }
}
