/*
 * A RecyclerView adapter that lists group members, each with an avatar, a full name and a remove
 * button. Removing a member edits the group stored in `AppPreferences`, not this adapter's list,
 * and then announces the change with two EventBus events. The rows on screen change only when a
 * caller passes a new list to `setMembers`.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.UserSummary;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupMembersAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public class GroupMemberViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView memberImage;
        Button removeButton;
        TextView nameText;
        public GroupMemberViewHolder(View v) {
            super(v);
            memberImage = (SimpleDraweeView)v.findViewById(R.id.sdvImage);
            removeButton = (Button)v.findViewById(R.id.btncross);
            nameText = (TextView)v.findViewById(R.id.tvUname);
        }
    }

    private List<UserSummary> members;
    private Context context;
    private AppPreferences preferences;

    public GroupMembersAdapter3(List<UserSummary> members, Context context) {
        this.members = members;
        this.context = context;
        preferences = new AppPreferences(context);
    }

    /**
     * Swaps in the new list and redraws every row.
     */
    public void setMembers(List<UserSummary> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return (members != null && members.size() != 0) ? members.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final GroupMemberViewHolder memberViewHolder = (GroupMemberViewHolder) holder;
        // With no picture, the avatar shows the bundled `user_icon` drawable through a res:/ URI.
        if (TextUtils.isEmpty(members.get(position).getUser_pic())) {
            Uri uri = Uri.parse("res:/" + R.drawable.user_icon);
            memberViewHolder.memberImage.setImageURI(uri);
        } else {
            Uri uri;
            // A value containing "http" is used as a full URL. Any other value is treated as a
            // file name in the bucket and given a 120 by 120 size suffix.
            if(members.get(position).getUser_pic().contains("http"))
                uri = Uri.parse(members.get(position).getUser_pic());
            else
                uri = Uri.parse("https://s3-us-west-2.amazonaws.com/swift-spar/" + members.get(position).getUser_pic() + "&w=120&h=120");
            memberViewHolder.memberImage.setImageURI(uri);

        }
        // Joins first and last name with one space.
        memberViewHolder.nameText.setText(members.get(position).getFirst_name() + " " + members.get(position).getLast_name());

        memberViewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the row position as an index into the stored group, so that list must be in
                // the same order as `members` for the right person to be removed.
                List<UserSummary> members = preferences.getGroup();
                members.remove(position);
                preferences.setGroup(members);
                // Posts `addfriendgroup` and then `removefriendgroup`, letting subscribers refresh
                // from the updated stored group.
                EventBus.getDefault().post(new ContentItem("addfriendgroup"));
                EventBus.getDefault().post(new ContentItem("removefriendgroup"));
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_group_members, parent, false);
            return new GroupMembersAdapter3.GroupMemberViewHolder(v);
    }
}
