/*
 * Keeps the picked group members in AppPreferences, not in the adapter. Each bind reads the stored
 * group to decide the check mark. Each tap reads it again, toggles the friend by user id and
 * writes it back. The adapter calls no notify method after a tap, so a check mark changes only
 * when that row is bound again, for example through setFriends.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.UserSummary;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Friends to pick for a chat group. A check mark shows the friends already in the group stored in
 * AppPreferences; tapping a row adds the friend to that group or takes them out, and posts
 * "addfriendgroup" so the screen redraws the picked strip. The rows work the same for a new group
 * and for adding members ("from" group or groupinfo).
 */
public class FriendsChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UserSummary> friends;
    private AppPreferences preferences;

    public FriendsChatAdapter(Context context, List<UserSummary> friends, String origin) {
        this.friends = friends;
        // The context is needed only to build preferences.
        preferences = new AppPreferences(context);
    }

    /**
     * Replaces the list and redraws every row, which also refreshes the check marks.
     */
    public void setFriends(List<UserSummary> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return friends == null ? 0 : friends.size();
    }

    /**
     * Linear search by user id that returns the first match's index, or -1 when there is no match
     * or the group is null.
     */
    private int indexInGroup(List<UserSummary> group, int userId) {
        if (group != null) {
            for (int i = 0; i < group.size(); i++) {
                if (group.get(i).getUser_id() == userId) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FriendViewHolder viewHolder = (FriendViewHolder) holder;
        final UserSummary friend = friends.get(position);

        if (TextUtils.isEmpty(friend.getUser_pic())) {
            viewHolder.avatar.setImageURI(Uri.parse("res:/" + R.drawable.no_pic));
        } else {
            viewHolder.avatar.setImageURI(AppUtils.buildImageUri(friend.getUser_pic()));
        }
        String name = friend.getFirst_name() + " " + friend.getLast_name();
        viewHolder.nameText.setText(AppUtils.decodeText(name.trim()));

        // INVISIBLE, not GONE, keeps the icon's space, so rows line up whether checked or not.
        viewHolder.checkIcon.setVisibility(indexInGroup(preferences.getGroup(), friend.getUser_id()) >= 0 ? View.VISIBLE : View.INVISIBLE);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time so that taps on other rows since this bind are included.
                List<UserSummary> group = preferences.getGroup();
                if (group == null) {
                    // With nothing stored, the first tap starts a new list and adds to it.
                    group = new ArrayList<>();
                }
                int index = indexInGroup(group, friend.getUser_id());
                // Toggle, e.g. with a stored [7, 9]: tapping friend 9 finds index 1 and leaves
                // [7]; tapping friend 12 finds -1 and gives [7, 12].
                if (index >= 0) {
                    group.remove(index);
                } else {
                    group.add(friend);
                }
                // Saved before the event is posted, so listeners that read the preferences see the
                // new group.
                preferences.setGroup(group);
                EventBus.getDefault().post(new ContentItem("addfriendgroup"));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params without attaching the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_friends_chat, parent, false);
        return new FriendViewHolder(view);
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView nameText;
        ImageView checkIcon;

        public FriendViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.friendimage);
            nameText = itemView.findViewById(R.id.tvfriendname);
            checkIcon = itemView.findViewById(R.id.ivtrue);
        }
    }
}
