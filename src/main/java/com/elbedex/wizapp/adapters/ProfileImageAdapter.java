/*
 * Loads one small image per item from either of two lists, chosen by a type string. "people" uses
 * the people list; any other type uses activities. Each image address is a media name between a
 * fixed base URL and an 80×80 size query.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.ActivityItem;
import com.elbedex.wizapp.models.GetProfileActivityDataModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ProfileImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * The constructor never sets this list. It starts empty, so a "people" adapter shows nothing
     * until this package-visible field is filled.
     */
    List<ActivityItem> people = new ArrayList<>();
    /**
     * Set from the constructor. It is used when type is anything other than "people".
     */
    List<GetProfileActivityDataModel> activities = new ArrayList<>();
    /**
     * Compared with equals on every count and bind, so it must not be null.
     */
    String type = "people";

    public ProfileImageAdapter(Context context, List<GetProfileActivityDataModel> activities, String type) {
        this.context = context;
        this.activities = activities;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // The count and the bind both switch on the same type check, so the positions bound always
        // come from the list that was counted. A null list counts as zero.
        if (type.equals("people")) {
            return people == null || people.size() == 0 ? 0 : people.size();
        } else {
            return activities == null || activities.size() == 0 ? 0 : activities.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ProfileImageViewHolder viewHolder = (ProfileImageViewHolder) holder;
        Uri uri;
        if (type.equals("people"))
            uri = Uri.parse("https://s3-us-west-2.amazonaws.com/app-media/" + people.get(position).getActivityPic() + "&w=80&h=80");
        else
            uri = Uri.parse("https://s3-us-west-2.amazonaws.com/app-media/" + activities.get(position).getActivity_pic() + "&w=80&h=80");
        viewHolder.image.setImageURI(uri);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_people_preferences_image, parent, false);
        return new ProfileImageViewHolder(view);
    }


    public class ProfileImageViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView image;

        public ProfileImageViewHolder(View view) {
            super(view);
            image = (SimpleDraweeView) view.findViewById(R.id.sdvImage);
        }
    }
}
