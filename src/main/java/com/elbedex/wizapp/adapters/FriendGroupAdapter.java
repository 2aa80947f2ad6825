/*
 * Shows the members of a friend group, with an avatar, full name and a remove button. The remove
 * button removes a member from the group stored in preferences, not from the adapter's own list.
 * It then posts an "addfriendgroup" event on the default EventBus to announce the change.
 * setFriends swaps in a new list and redraws everything.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.UserSummary;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private AppPreferences session;
    private List<UserSummary> friends;

    public FriendGroupAdapter(Context context, List<UserSummary> list) {
        this.friends = list;
        session = new AppPreferences(context);
    }

    /**
     * Replaces the list reference without copying it and redraws every row.
     */
    public void setFriends(List<UserSummary> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        if (friends != null && friends.size() != 0) {
            return friends.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FriendViewHolder vh = (FriendViewHolder) holder;

        Uri path = null;

        // Avatar source: an empty picture uses a bundled resource, a value containing "http" is
        // used as-is, and any other value is appended to the media base address.
        if (TextUtils.isEmpty(friends.get(position).getUser_pic())) {
            path = Uri.parse("res:/2131231115");
            vh.avatar.setImageURI(path);
        } else {
            if (friends.get(position).getUser_pic().contains("http"))
                path = Uri.parse(friends.get(position).getUser_pic());
            else
                path = Uri.parse("https://s3-us-west-2.amazonaws.com/app-media/" + friends.get(position).getUser_pic());
            vh.avatar.setImageURI(path);
        }

        vh.nameText.setText(friends.get(position).getFirst_name() + " " + friends.get(position).getLast_name());

        // The logged-in user's own row hides the remove button; the other branch restores it
        // because holders are reused.
        if (session.getUserId() == friends.get(position).getUser_id()) {
            vh.removeButton.setVisibility(View.GONE);
        } else {
            vh.removeButton.setVisibility(View.VISIBLE);
        }

        vh.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes by the bound position from the stored group, so this relies on the
                // stored group having the same order as friends.
                List<UserSummary> temp = session.getGroup();
                temp.remove(position);
                session.setGroup(temp);
                // Only the event signals the change; friends is not edited here, so the list on
                // screen stays the same until setFriends is called.
                EventBus.getDefault().post(new ContentItem("addfriendgroup"));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_add_friends_group, viewGroup, false);
        return new FriendViewHolder(view);
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView nameText;
        ImageButton removeButton;

        public FriendViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.friendimage);
            removeButton = itemView.findViewById(R.id.ibcross);
            nameText = itemView.findViewById(R.id.tvname);
        }
    }
}
