/*
 * Shows likers as rows with an avatar, initials and a name. The caller's list is used directly, so
 * the caller can append to it and call refresh. Each bind builds the label, adds the viewer's
 * suffix to their own row, loads the picture and sets a click that opens the member's profile for
 * anyone other than the viewer.
 */
package com.elbedex.wizapp.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;
import com.elbedex.wizapp.models.activity.ActivityMembers;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.codec.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who liked a preference, linkup, group or profile. Tapping a row opens that user's
 * profile, except for the signed-in user's own row, which is marked "(you)".
 */
public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.MemberViewHolder> {
    private Context context;
    /**
     * The caller's "from" argument: which list these likers belong to.
     */
    private String from;
    private int currentUserId;
    /**
     * The constructor replaces this empty list with the caller's, which may be null.
     */
    private List<ActivityMembers.Member> items = new ArrayList<>();

    /**
     * Keeps the caller's list, so rows appended to it show after refresh().
     */
    public MemberListAdapter(Context context, String from, int currentUserId, List<ActivityMembers.Member> items) {
        this.context = context;
        this.from = from;
        this.currentUserId = currentUserId;
        this.items = items;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        ActivityMembers.Member member = items.get(position);
        String fullName = AppUtils.decodeText(AppUtils.joinNonEmpty(member.getFirst_name(), member.getLast_name()));
        // Initials come from the name before the viewer's suffix is added.
        holder.placeholderView.setText(AppUtils.getInitials(fullName));
        if (member.getUser_id() == currentUserId)
            fullName = fullName + " " + context.getString(R.string.stryou);
        holder.nameView.setText(fullName);
        ImageLoader.loadImageWithPlaceholder(holder.avatarView, member.getUser_pic());

        holder.containerLayout.setOnClickListener(v -> {
            // Tapping the viewer's own row does nothing.
            if (member.getUser_id() == currentUserId) return;
            Intent intent = new Intent(context, OtherUserProfileActivity.class);
            Bundle bundle = new Bundle();
            // The profile screen takes its arguments inside a nested Bundle under "bundle", with
            // friendstatus always 0 here.
            bundle.putChar("from", 'f');
            bundle.putInt("friendid", member.getUser_id());
            bundle.putInt("friendstatus", 0);
            intent.putExtra("bundle", bundle);
            // The transition call that follows casts context to Activity, so an Activity context
            // is required.
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
        });
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MemberViewHolder(LayoutInflater.from(context).inflate(R.layout.item_liked_photo_user, parent, false));
    }

    static class MemberViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        CircleImageView avatarView;
        TextView placeholderView;
        LinearLayout containerLayout;

        MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            avatarView = itemView.findViewById(R.id.civ_avtar);
            placeholderView = itemView.findViewById(R.id.tv_placeholder);
            containerLayout = itemView.findViewById(R.id.container);
        }
    }
}
