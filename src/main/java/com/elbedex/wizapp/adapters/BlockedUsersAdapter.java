/*
 * Shows blocked users as rows, each with an avatar, a display name and an unblock button.
 * onCreateViewHolder inflates a row and caches its three views in BlockedUserViewHolder.
 * onBindViewHolder fills those views from the BlockedUser at that position. Unblocking does not
 * happen here: the button reports the row index to the UnblockListener given to the constructor,
 * and that listener is responsible for any change to the list.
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
import com.elbedex.wizapp.models.BlockedUsersResponse;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class BlockedUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Read on every bind and every size query, so it must not be null, because getItemCount has no
     * null guard.
     */
    private List<BlockedUsersResponse.BlockedUser> users;
    UnblockListener unblockListener;

    public BlockedUsersAdapter(Context context, List<BlockedUsersResponse.BlockedUser> users, UnblockListener listener) {
        this.context = context;
        this.users = users;
        this.unblockListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_block_user, parent, false);
        return new BlockedUserViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        BlockedUserViewHolder viewHolder = (BlockedUserViewHolder) holder;
        // An empty or null picture name falls back to the bundled blank avatar, which is loaded
        // through a res:/ URI built from its resource id.
        if (TextUtils.isEmpty(users.get(position).getUser_pic())) {
            Uri uri = Uri.parse("res:/" + R.drawable.ic_blank_avatar_2);
            viewHolder.avatarView.setImageURI(uri);
        } else {
            Uri uri;
            if (users.get(position).getUser_pic().contains("http")) {
                uri = Uri.parse(users.get(position).getUser_pic());
            } else {
                uri = Uri.parse("https://storage.example/app-media/" + users.get(position).getUser_pic());
            }
            viewHolder.avatarView.setImageURI(uri);
        }
        viewHolder.unblockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time, so the listener must look the user up
                // in the same list it gave this adapter.
                unblockListener.onUserUnblock(position);
            }
        });
        // Joining the two names with a space and then trimming drops the gap when one part is
        // empty. For example, "Ann" and "" give "Ann".
        String name = users.get(position).getFirst_name() + " " + users.get(position).getLast_name();
        viewHolder.nameView.setText(AppUtils.decodeText(name.trim()));
    }

    public class BlockedUserViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        TextView nameView;
        Button unblockButton;

        public BlockedUserViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.sdvImage);
            nameView = itemView.findViewById(R.id.tvName);
            unblockButton = itemView.findViewById(R.id.btnUnblock);
        }
    }

    /**
     * Implemented by the host screen, which receives the adapter position of the row whose unblock
     * button was tapped.
     */
    public interface UnblockListener {
        public void onUserUnblock(int pos);
    }
}
