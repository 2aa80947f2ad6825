/*
 * Shows a user's activities as tappable rows of image and name, optionally narrowed to one
 * activity type. getItemCount and onBindViewHolder both read whichever list was last given to the
 * constructor or to filterByType; filterByType replaces it with a filtered copy and redraws.
 * Tapping a row opens BrandsEventsFansTeamsListActivity with the source tag "team", userId, the
 * row's activity id and the base string as extras. It then applies a slide transition, which
 * requires context to be an Activity.
 */
package com.elbedex.wizapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.BrandsEventsFansTeamsListActivity;
import com.elbedex.wizapp.models.GetProfileActivityDataModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class FavouriteActivitiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<GetProfileActivityDataModel> activities = new ArrayList<>();
    int userId;
    Character filterChar;
    String base = "";
    /**
     * The value -1 means no type filter, as filterByType treats it.
     */
    int selectedType = -1;

    public FavouriteActivitiesAdapter(List<GetProfileActivityDataModel> activities, Context context, int userId, Character filterChar, String base, int selectedType) {
        this.activities = activities;
        this.context = context;
        this.userId = userId;
        this.filterChar = filterChar;
        this.base = base;
        this.selectedType = selectedType;
    }

    /**
     * With type 3 and activities of types 1, 3 and 3, the adapter ends up showing the two type-3
     * items. With type -1, a null list or an empty list, it shows the given list as passed.
     * Matches go into a new list, so the caller's list is not altered.
     */
    public void filterByType(List<GetProfileActivityDataModel> activities, int type) {
        this.activities = activities;
        this.selectedType = type;

        List<GetProfileActivityDataModel> filtered = new ArrayList<>();

        if (activities == null || activities.size() == 0 || type == -1) {
            //no filters
        } else {
            for (int i = 0; i < activities.size(); i++) {
                if (activities.get(i).getActivity_type() == type) {
                    filtered.add(activities.get(i));
                }
            }
            this.activities = filtered;
        }

        notifyDataSetChanged();
    }

    /**
     * Only records the type; unlike filterByType it neither refilters nor redraws the list.
     */
    public void setSelectedType(int type) {
        this.selectedType = type;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and yields zero rows.
        if (activities == null || activities.size() == 0) {
            return 0;
        }
        return activities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ActivityViewHolder viewHolder = (ActivityViewHolder) holder;
        // The parsed Uri is turned back into a string before the size suffix is appended, so the
        // view receives a plain string address.
        String uri = Uri.parse("https://storage.example/images/" + activities.get(position).getActivity_pic()) + "&w=100&h=100";
        viewHolder.activityImage.setImageURI(uri);
        viewHolder.activityName.setText(activities.get(position).getActivity_name());
        // A new listener is attached on every bind, replacing the one left by the row's previous
        // item.
        viewHolder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BrandsEventsFansTeamsListActivity.class);
                intent.putExtra("from", "team");
                intent.putExtra("userId", userId);
                intent.putExtra("activityId", activities.get(position).getActivity_id());
                intent.putExtra("base", base);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_favourite_team_activities, parent, false);
        return new ActivityViewHolder(v);
    }

    public class ActivityViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView activityImage;
        TextView activityName;
        RelativeLayout topLayout;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            activityImage = itemView.findViewById(R.id.activityImage);
            activityName = itemView.findViewById(R.id.tvactivityname);
            topLayout = itemView.findViewById(R.id.rlactivitytop);
        }
    }
}
