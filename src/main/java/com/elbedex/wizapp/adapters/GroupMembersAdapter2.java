/*
 * Lists group members, each with an avatar, a full name and an admin badge; setMembers replaces
 * the list and redraws it. Each bind chooses the avatar source. Blocked members and members
 * without a picture get a fixed app resource. A picture value containing "http" is used as it is.
 * Any other value becomes a storage address with a 120 by 120 size suffix. The remove button is
 * hidden on every row.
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

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.UserSummary;
import com.elbedex.wizapp.utils.AppPreferences;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GroupMembersAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UserSummary> members;
    private Context context;
    private AppPreferences helper;

    public GroupMembersAdapter2(List<UserSummary> members, Context context) {
        this.members = members;
        this.context = context;
        helper = new AppPreferences(context);
    }

    public void setMembers(List<UserSummary> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and yields zero rows.
        if (members == null || members.size() == 0) {
            return 0;
        }
        return members.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupMemberViewHolder viewHolder = (GroupMemberViewHolder) holder;

        // Blocking takes priority: a blocked member gets the resource image even when a picture is
        // set.
        if (members.get(position).getIs_block() == 1 || TextUtils.isEmpty(members.get(position).getUser_pic())) {
            // fallback image from the app's resources
            Uri uri = Uri.parse("res:/2131231114");
            viewHolder.avatar.setImageURI(uri);
        } else {
            Uri uri;

            // Any value containing "http" anywhere is treated as a full address. For example,
            // "abc.jpg" becomes the storage prefix plus "abc.jpg&w=120&h=120".
            if (members.get(position).getUser_pic().contains("http")) {
                uri = Uri.parse(members.get(position).getUser_pic());
            } else {
                uri = Uri.parse("https://storage.example/images/" + members.get(position).getUser_pic() + "&w=120&h=120");
            }
            viewHolder.avatar.setImageURI(uri);
        }

        viewHolder.nameText.setText(members.get(position).getFirst_name() + ' ' + members.get(position).getLast_name());

        // Both button visibilities are set on every bind because a recycled row keeps whatever
        // state its previous member left.
        viewHolder.removeButton.setVisibility(View.GONE);
        // Only a group_admin value of exactly 1 shows the badge; any other value hides it.
        if (members.get(position).getGroup_admin() == 1) {
            viewHolder.adminButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.adminButton.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_group_members, parent, false);
        return new GroupMemberViewHolder(v);
    }

    public class GroupMemberViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatar;
        TextView nameText;
        Button adminButton, removeButton;

        public GroupMemberViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.sdvImage);
            removeButton = itemView.findViewById(R.id.btncross);
            nameText = itemView.findViewById(R.id.tvUname);
            adminButton = itemView.findViewById(R.id.btnadmin);
        }
    }
}
