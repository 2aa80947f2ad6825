/*
 * Shows UserAccount rows in a RecyclerView. submitList replaces the backing list and redraws.
 * onCreateViewHolder inflates a row and gives each holder the one shared click listener.
 * onBindViewHolder fills a holder from the item at its position.
 */
package com.elbedex.wizapp.activities.calling.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.wizapp.binding.ItemUserBinding;
import com.elbedex.wizapp.models.UserAccount;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserViewHolder> {

    /**
     * The adapter's own list; submitList copies into it, so later changes to the caller's list do
     * not reach the adapter.
     */
    private final List<UserAccount> items = new ArrayList<>();
    private final OnUserClickListener listener;

    public UserAdapter(OnUserClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        holder.bind(this.items.get(position));
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        ItemUserBinding itemUserBinding = ItemUserBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new UserViewHolder(itemUserBinding, listener);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void submitList(List<UserAccount> users) {
        this.items.clear();
        this.items.addAll(users);
        // Redraws every row, since no difference between the old and new contents is computed.
        notifyDataSetChanged();
    }
}
