/*
 * Lists followers with an avatar and full name, and offers two actions per row. Tapping the avatar
 * opens OtherUserProfileActivity for anyone except the current user. Tapping the message icon
 * opens UserChatActivity. The current user's id is read once from AppPreferences in the
 * constructor. updateFollowers swaps in a new list and rebinds every row. Both actions cast the
 * context to Activity to set the slide transition, so the adapter must be built with an Activity
 * context.
 */
package com.elbedex.wizapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.UserChatActivity;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;
import com.elbedex.wizapp.models.CoachFollower;
import com.elbedex.wizapp.utils.AppConstants;
import com.elbedex.wizapp.utils.AppPreferences;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CoachFollowersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<CoachFollower> followers;
    /**
     * This is read once at construction and then compared with each follower's id on avatar taps.
     */
    private int currentUserId = 0;

    public CoachFollowersAdapter(Context context, List<CoachFollower> followers){
        this.context = context;
        this.followers = followers;
        currentUserId = new AppPreferences(context).getUserId();
    }

    /**
     * Replaces the list reference and rebinds all rows. A null list shows as empty through
     * getItemCount.
     */
    public void updateFollowers(List<CoachFollower> followers) {
        this.followers = followers;

        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        if(followers == null || followers.size() == 0){
            return 0;
        }else {
            return followers.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FollowerViewHolder followerViewHolder = (FollowerViewHolder) holder;
        // The stored picture value is appended straight to the media storage base path, followed
        // by size parameters asking for 100 by 100.
        followerViewHolder.avatar.setImageURI("https://storage.example/media/" + followers.get(position).getUserPic() + "&w=100&h=100");
        followerViewHolder.nameText.setText(followers.get(position).getFirstName() + " " + followers.get(position).getLastName());
        followerViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping one's own avatar does not open a profile
                if (currentUserId != followers.get(position).getUserId()) {
                    // The profile screen gets its extras packed inside one Bundle under the
                    // "bundle" key: the prefix char, the follower's id, and a friendstatus that is
                    // always 3 here.
                    Intent i = new Intent(context, OtherUserProfileActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putChar("from", AppConstants.prefixChar);
                    bundle.putInt("friendid", followers.get(position).getUserId());
                    bundle.putInt("friendstatus", 3);
                    i.putExtra("bundle", bundle);
                    // The Activity cast is needed for overridePendingTransition; a non-Activity
                    // context would throw ClassCastException here.
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);

                }

            }
        });
        followerViewHolder.messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the profile intent, the chat extras are put directly on the intent: the
                // display name, the raw picture value and the follower's id.
                Intent i = new Intent(context, UserChatActivity.class);
                i.putExtra("name", followers.get(position).getFirstName() + " "
                        + followers.get(position).getLastName());
                i.putExtra("image", followers.get(position).getUserPic());
                i.putExtra("friend_id",followers.get(position).getUserId());

                context.startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right,
                        R.anim.exit);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_coach_followers, parent, false);
        return new FollowerViewHolder(view);
    }

    public class FollowerViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView avatar;
        TextView nameText;
        ImageView messageButton;

        public FollowerViewHolder(@NonNull View view){
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.sdvFollowerImage);
            nameText = (TextView) view.findViewById(R.id.tvName);
            messageButton = (ImageView) view.findViewById(R.id.ivMessage);
        }

    }
}
