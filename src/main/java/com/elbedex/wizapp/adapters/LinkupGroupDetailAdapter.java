/*
 * Lists the members of a linkup group with their names and avatars. Each row shows either an
 * accept button or a pending button, chosen by the member's accept flag. The avatar comes from one
 * of three sources: a bundled default image when no picture is stored, the value itself when it
 * contains "http", or otherwise a media storage path with 120 by 120 size parameters. The rows
 * have no click handling, so the list is display-only.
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
import com.elbedex.wizapp.models.ActivityItem2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LinkupGroupDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ActivityItem2> groups;


    public LinkupGroupDetailAdapter(Context context, List<ActivityItem2> groups){
        this.context = context;
        this.groups = groups;
    }


    @Override
    public int getItemCount() {
        if(groups == null || groups.size() == 0){
            return 0;
        }else {
            return groups.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupDetailViewHolder groupDetailViewHolder = (GroupDetailViewHolder) holder;
        groupDetailViewHolder.nameText.setText(groups.get(position).getFirst_name() + " " + groups.get(position).getLast_name());

        // Only an accept value of exactly 1 shows the accept button. Any other value shows
        // pending, so exactly one of the two buttons is visible in each row.
        if(groups.get(position).getAccept() == 1){
            groupDetailViewHolder.acceptButton.setVisibility(View.VISIBLE);
            groupDetailViewHolder.pendingButton.setVisibility(View.GONE);
        }else {
            groupDetailViewHolder.pendingButton.setVisibility(View.VISIBLE);
            groupDetailViewHolder.acceptButton.setVisibility(View.GONE);
        }

        Uri imageUri;
        // TextUtils.isEmpty covers both null and the empty string. The res:/ URI points Fresco at
        // the bundled default avatar resource.
        if (TextUtils.isEmpty(groups.get(position).getUser_pic())) {
            imageUri = Uri.parse("res:/" + R.mipmap.defaultavatar);
            groupDetailViewHolder.avatar.setImageURI(imageUri);
        } else {
            // Full URLs are used as they are; other values are paths in the media storage
            if (groups.get(position).getUser_pic().contains("http")) {
                imageUri = Uri.parse(groups.get(position).getUser_pic());
            } else {
                imageUri = Uri.parse("https://storage.example/media/" + groups.get(position).getUser_pic() + "&w=120&h=120");
            }
            groupDetailViewHolder.avatar.setImageURI(imageUri);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_linkup_group_detail, parent, false);
        return new GroupDetailViewHolder(view);
    }

    public class GroupDetailViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView avatar;
        TextView nameText;
        Button acceptButton;
        Button pendingButton;

        public GroupDetailViewHolder(View view){
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.sdvimage);
            nameText = (TextView) view.findViewById(R.id.tvname);
            acceptButton = (Button) view.findViewById(R.id.btnaccept);
            pendingButton = (Button) view.findViewById(R.id.btnpending);
        }
    }
}
