/*
 * Lists friends with an avatar and name. Each row links to a profile and to a chat. Avatars come
 * from a bundled placeholder, a full web address, or a built thumbnail address, depending on the
 * stored picture value. Tapping an avatar opens another user's profile with that friend's status.
 * Tapping the row opens a chat and keeps this screen open. The signed-in user's id is read from
 * AppPreferences at construction.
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
import com.elbedex.wizapp.activities.UserChatActivity;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;
import com.elbedex.wizapp.models.UserSummary;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class FriendsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UserSummary> friends;
    private Context context;
    private int currentUserId = 0;

    /**
     * The type argument is accepted but not stored.
     */
    public FriendsListAdapter(Context context, List<UserSummary> friends, String type) {
        this.context = context;
        this.friends = friends;
        AppPreferences appPreferences = new AppPreferences(context);
        // Read once here; avatar taps compare against it to skip the signed-in user's own profile.
        currentUserId = appPreferences.getUserId();
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null or empty list.
        if (friends != null && friends.size() != 0)
            return friends.size();
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        FriendListViewHolder viewHolder = (FriendListViewHolder) holder;
        // Three cases set the avatar. An empty or null picture uses the bundled dprofile drawable
        // through a "res:/" URI. A value containing "http" is used as the full address. Anything
        // else, such as "abc.jpg", becomes a thumbnail address with "&w=120&h=120" appended.
        if (TextUtils.isEmpty(friends.get(position).getUser_pic())) {
            Uri urlPath = Uri.parse("res:/" + R.drawable.dprofile);
            viewHolder.avatarView.setImageURI(urlPath);
        } else {
            Uri urlPath;
            if (friends.get(position).getUser_pic().contains("http")) {
                urlPath = Uri.parse(friends.get(position).getUser_pic());
            } else {
                String thumbnail = "https://media.example/" + friends.get(position).getUser_pic() + "&w=120&h=120";
                urlPath = Uri.parse(thumbnail);
            }
            viewHolder.avatarView.setImageURI(urlPath);
        }
        // Names are combined by AppUtils.joinNonEmpty, then trimmed and decoded for display.
        String name = com.elbedex.wizapp.utils.codec.AppUtils.joinNonEmpty(friends.get(position).getFirst_name(), friends.get(position).getLast_name());
        viewHolder.nameView.setText(AppUtils.decodeText(name.trim()));
        // The tick in the shared row layout is always hidden here.
        viewHolder.checkView.setVisibility(View.GONE);
        viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the tapped avatar belongs to the signed-in user.
                if (currentUserId != friends.get(position).getUser_id()) {

                    Intent intent = new Intent(context, OtherUserProfileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putChar("from", 'f');
                    bundle.putInt("friendid", friends.get(position).getUser_id());
                    // Unlike the chat adapter, the friend status comes from the model's getFriend
                    // value.
                    bundle.putInt("friendstatus", friends.get(position).getFriend());
                    intent.putExtra("bundle", bundle);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);

                }
            }
        });

        // Every row opens a chat with that person, whatever the list type, and this activity stays
        // open.
        viewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, UserChatActivity.class);

                // The chat screen gets the raw first and last name joined by a space, not the
                // decoded text shown in the row.
                intent.putExtra("name", friends.get(position).getFirst_name() + " " + friends.get(position).getLast_name());
                intent.putExtra("image", friends.get(position).getUser_pic());
                intent.putExtra("friend_id", friends.get(position).getUser_id());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);

            }
        });

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_friends_chat, parent, false);
        // Uses the same row layout as the chat friends list, hence the hidden tick view.
        return new FriendListViewHolder(itemView);
    }

    public class FriendListViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatarView;
        TextView nameView;
        ImageView checkView;
        RelativeLayout rowLayout;

        public FriendListViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.friendimage);
            nameView = itemView.findViewById(R.id.tvfriendname);
            checkView = itemView.findViewById(R.id.ivtrue);
            rowLayout = itemView.findViewById(R.id.rlfriends);
        }
    }
}
