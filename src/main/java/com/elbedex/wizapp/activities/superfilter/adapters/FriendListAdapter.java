/*
 * RecyclerView adapter for a grid of user cards built from SuperFilterUser. Each card can raise a
 * primary action (the friend-status button) or a secondary action (tapping the card or avatar).
 * Both are forwarded to the listener with the user and the row's current layout position. setUsers
 * replaces the whole list and rebinds every row.
 */
package com.elbedex.wizapp.activities.superfilter.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.wizapp.activities.superfilter.adapters.holders.FriendViewHolder;
import com.elbedex.wizapp.binding.FriendItemBinding;
import com.elbedex.wizapp.models.curiosity.SuperFilterUser;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter<FriendViewHolder> {

    public interface FriendListActionListener {
        void onPrimaryAction(SuperFilterUser user, int position);
        void onSecondaryAction(SuperFilterUser user, int position);
    }

    private List<SuperFilterUser> users = new ArrayList<>();

    private FriendListActionListener listener;

    public FriendListAdapter(FriendListActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull FriendViewHolder holder, int position) {
        final SuperFilterUser user = users.get(position);
        // Passes the bind-time position and list size so the holder can hide dividers on the last
        // row. Those values refresh only when the row is rebound.
        holder.bind(user, position, users.size(), new FriendViewHolder.FriendCardActionListener() {
            @Override
            public void onPrimaryAction(SuperFilterUser clickedUser) {
                // Forwards the user captured at bind time rather than clickedUser, along with the
                // layout position at click time.
                listener.onPrimaryAction(user, holder.getLayoutPosition());
            }

            @Override
            public void onSecondaryAction(SuperFilterUser clickedUser) {
                listener.onSecondaryAction(user, holder.getLayoutPosition());
            }
        });
    }

    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        FriendItemBinding dataBinding = FriendItemBinding.inflate(inflater, parent, false);
        return new FriendViewHolder(dataBinding);
    }

    public void setUsers(List<SuperFilterUser> users) {
        // Stores the given list by reference, and null becomes an empty list.
        this.users =  users != null ? users : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
