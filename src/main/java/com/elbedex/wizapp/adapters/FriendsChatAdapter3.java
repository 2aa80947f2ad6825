/*
 * Shows friends in a chat-picker list, each with an avatar thumbnail and a decoded display name.
 * Tapping an avatar opens that person's profile unless it is the signed-in user. Row taps are
 * wired only when the list type is "followers"; they then open a chat with that person and close
 * the current screen. The signed-in user's id is read once from AppPreferences in the constructor.
 */
package com.elbedex.wizapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.elbedex.wizapp.models.UserProfile3;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class FriendsChatAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UserProfile3> friends;
    private Context context;
    /**
     * Set from AppPreferences at construction; avatar taps compare against it so the user never
     * opens their own profile as another user's.
     */
    private int currentUserId = 0;
    /**
     * Only the value "followers" enables the row tap that opens a chat.
     */
    private String type = "";

    public FriendsChatAdapter3(List<UserProfile3> friends, Context context, String type) {
        this.context = context;
        this.friends = friends;
        this.type = type;
        AppPreferences appPreferences = new AppPreferences(context);
        currentUserId = appPreferences.getUserId();
    }

    @Override
    public int getItemCount() {
        if (friends != null && friends.size() != 0)
            return friends.size();
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        ChatFriendViewHolder viewHolder = (ChatFriendViewHolder) holder;
        // Builds the avatar address from the stored picture value with a width and height of 100.
        // There is no fallback here for an empty picture.
        String thumbnail = "https://media.example/" + friends.get(position).getUser_pic() + "&w=100&h=100";
        Uri urlPath = Uri.parse(thumbnail);
        viewHolder.avatarView.setImageURI(urlPath);
        // The selection tick in the shared row layout is always hidden in this list.
        viewHolder.checkView.setVisibility(View.GONE);
        String name = friends.get(position).getFirst_name() + " " + friends.get(position).getLast_name();
        // First and last name joined by a space, trimmed so a blank part leaves no stray space,
        // then passed through AppUtils.decodeText.
        viewHolder.nameView.setText(AppUtils.decodeText(name.trim()));

        viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping your own avatar does nothing.
                if (currentUserId != friends.get(position).getUser_id()) {

                    Intent intent = new Intent(context, OtherUserProfileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putChar("from", 'f');
                    bundle.putInt("friendid", friends.get(position).getUser_id());
                    // The friend status is always passed as 2 from this list, whatever the model
                    // holds.
                    bundle.putInt("friendstatus", 2);
                    intent.putExtra("bundle", bundle);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                }
            }
        });

        // The row listener is set only for "followers". Other types leave rows without a tap
        // action.
        if (type.equals("followers"))
            viewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, UserChatActivity.class);

                    // The chat screen gets the raw name and picture value, not the trimmed and
                    // decoded text shown in the row.
                    intent.putExtra("name", friends.get(position).getFirst_name() + " " + friends.get(position).getLast_name());
                    intent.putExtra("image", friends.get(position).getUser_pic());
                    intent.putExtra("friend_id", friends.get(position).getUser_id());
                    // After the chat opens, the current activity is finished, so back does not
                    // return to this list.
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                    ((Activity) context).finish();
                }
            });

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_friends_chat, parent, false);
        return new ChatFriendViewHolder(itemView);
    }

    /**
     * Holds the avatar, name, hidden tick and row container looked up from the inflated row.
     */
    public class ChatFriendViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatarView;
        TextView nameView;
        ImageView checkView;
        RelativeLayout rowLayout;

        public ChatFriendViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.friendimage);

            nameView = itemView.findViewById(R.id.tvfriendname);
            rowLayout = itemView.findViewById(R.id.rlfriends);
            checkView = itemView.findViewById(R.id.ivtrue);
        }
    }
}
