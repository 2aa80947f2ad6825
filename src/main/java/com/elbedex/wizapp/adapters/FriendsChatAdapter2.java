/*
 * Lists friends with an avatar and a full name. The is_block value gates both parts: only when it
 * is zero is the avatar loaded from the media host and the avatar made to open
 * OtherUserProfileActivity, otherwise the avatar is cleared and taps do nothing. The signed-in
 * user's id, read once from AppPreferences at construction, suppresses taps on the user's own row.
 * The profile screen receives the friend id, friend status and a "from" marker inside a nested
 * Bundle.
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
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;
import com.elbedex.wizapp.models.FriendUser;
import com.elbedex.wizapp.utils.AppPreferences;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class FriendsChatAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FriendUser> friends;

    /**
     * Captured once in the constructor, so a different sign-in after the adapter is built is not
     * seen by the check that ignores taps on one's own avatar.
     */
    private int currentUserId = 0;

    private AppPreferences session;

    public FriendsChatAdapter2(List<FriendUser> friends, Context context) {
        this.friends = friends;
        this.context = context;
        session = new AppPreferences(context);
        currentUserId = session.getUserId();
    }

    @Override
    public int getItemCount() {
        // A null list is treated like an empty one and gives zero rows.
        if (friends != null && friends.size() != 0) {
            return friends.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FriendViewHolder holder1 = (FriendViewHolder) holder;


        // Only a zero is_block loads the picture; any other value clears it, so recycled rows
        // don't keep an earlier avatar.
        if (friends.get(position).getIs_block() == 0) {
            // The picture path is appended to the media host with fixed w and h query values of
            // 100.
            String url = "https://media.example/" + friends.get(position).getUser_pic() + "&w=100&h=100";
            Uri uri = Uri.parse(url);
            holder1.avatar.setImageURI(uri);
        } else {
            holder1.avatar.setImageURI((Uri) null);
        }

        // Hidden on every bind; nothing here makes it visible.
        holder1.verifiedIcon.setVisibility(View.GONE);

        holder1.nameText.setText(friends.get(position).getFirst_name() + " " + friends.get(position).getLast_name());

        // The listener uses the position captured at bind time and reads the list again when
        // tapped.
        holder1.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (friends.get(position).getIs_block() == 0) {
                    if (currentUserId != friends.get(position).getUser_id()) {
                        Intent intent = new Intent(context, OtherUserProfileActivity.class);
                        Bundle bundle = new Bundle();

                        // The "from" marker is 'u' when the friend id matches the session user id
                        // read at tap time, and 'f' otherwise.
                        if (friends.get(position).getUser_id() == session.getUserId()) {
                            bundle.putChar("from", 'u');
                        } else {
                            bundle.putChar("from", 'f');
                        }

                        bundle.putInt("friendid", friends.get(position).getUser_id());
                        bundle.putInt("friendstatus", friends.get(position).getFriend());
                        // The extras are nested under the "bundle" key rather than set directly on
                        // the intent, so the receiving activity must unwrap them from there.
                        intent.putExtra("bundle", bundle);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                    }
                }

            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_friends_chat, parent, false);
        RecyclerView.ViewHolder holder = new FriendViewHolder(view);
        return holder;
    }

    /**
     * Holds the views of one adapter_friends_chat row, found once at inflation.
     */
    public class FriendViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        SimpleDraweeView avatar;
        ImageView verifiedIcon;
        RelativeLayout container;


        public FriendViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.friendimage);
            nameText = itemView.findViewById(R.id.tvfriendname);
            container = itemView.findViewById(R.id.rlfriends);
            verifiedIcon = itemView.findViewById(R.id.ivtrue);
        }
    }
}
