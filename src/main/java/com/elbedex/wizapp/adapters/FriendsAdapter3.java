/*
 * Shows a list of User records as friend rows with a profile picture, the full name and a check
 * mark for users already in the group stored in AppPreferences. The user id from preferences is
 * read once when the adapter is built, while the group is read again on every bind, so the marks
 * follow the stored group whenever rows are rebound. Tapping a picture opens
 * OtherUserProfileActivity for that friend, except on the row whose id equals the stored user id.
 */
package com.elbedex.wizapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;
import com.elbedex.wizapp.models.UserSummary;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.utils.AppPreferences;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class FriendsAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<User> friends;
    private Context context;
    private AppPreferences preferences;
    /**
     * Compared with each friend's id when a picture is tapped; it stays at 0 only if preferences
     * return 0.
     */
    private int currentUserId = 0;

    public FriendsAdapter3(Context context, List<User> friends) {
        this.context = context;
        this.friends = friends;
        preferences = new AppPreferences(context);
        currentUserId = preferences.getUserId();
    }

    @Override
    public int getItemCount() {
        if (friends == null || friends.size() == 0) return 0;
        else
            return friends.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        FriendViewHolder friendViewHolder = (FriendViewHolder) holder;

        // Three cases pick the picture: an empty or null value shows the bundled no_pic drawable
        // through a res: URI, a value containing "http" is used as a full URL, and anything else
        // is taken as a file name and appended to the media files base path.
        if (TextUtils.isEmpty(friends.get(position).getUser_pic())) {

            Uri uri = Uri.parse("res:/" + R.drawable.no_pic);
            friendViewHolder.friendImage.setImageURI(uri);
        } else {
            Uri uri;

            // This is a substring test, so both http and https addresses match and are used
            // unchanged.
            if (friends.get(position).getUser_pic().contains("http")) {
                uri = Uri.parse(friends.get(position).getUser_pic());

            } else
                uri = Uri.parse("https://media.example/files/" +
                        friends.get(position).getUser_pic());

            friendViewHolder.friendImage.setImageURI(uri);
        }


        friendViewHolder.nameText.setText(friends.get(position).getFirst_name() + " " + friends.get(position).getLast_name());

        List<UserSummary> group = preferences.getGroup();

        // Show the check mark if this friend is already in the group
        if (group == null || group.size() == 0) {
            friendViewHolder.checkIcon.setVisibility(View.INVISIBLE);
        } else {
            // Every non-matching entry hides the mark and the first match shows it and stops the
            // loop, so the mark ends visible only when some group entry has the same user id; with
            // entries A, B where B matches, A hides it and B shows it.
            for (int i = 0; i < group.size(); i++) {
                if (friends.get(position).getUser_id() == group.get(i).getUser_id()) {
                    friendViewHolder.checkIcon.setVisibility(View.VISIBLE);
                    break;
                }
                friendViewHolder.checkIcon.setVisibility(View.INVISIBLE);
            }
        }




        friendViewHolder.friendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row of the stored user id does nothing.
                if (currentUserId != friends.get(position).getUser_id()) {
                    Intent intent = new Intent(context, OtherUserProfileActivity.class);
                    Bundle bundle = new Bundle();
                    // The profile screen receives its arguments nested in one Bundle under the
                    // "bundle" extra: the 'o' source marker, the friend id and a friend status of
                    // 0.
                    bundle.putChar("from", 'o');
                    bundle.putInt("friendid", friends.get(position).getUser_id());

                    bundle.putInt("friendstatus", 0);
                    intent.putExtra("bundle", bundle);
                    // The context passed to the constructor must be an Activity, because the
                    // slide-in transition below casts it.
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_friends_chat, parent, false);

        return new FriendViewHolder(view);
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView friendImage;
        TextView nameText;
        RelativeLayout layout;
        ImageView checkIcon;

        public FriendViewHolder(View itemView) {
            super(itemView);
            friendImage = itemView.findViewById(R.id.friendimage);
            nameText = itemView.findViewById(R.id.tvfriendname);
            layout = itemView.findViewById(R.id.rlfriends);
            checkIcon = itemView.findViewById(R.id.ivtrue);
        }
    }
}
