/*
 * Lists nearby MatchUser rows. Each row's accept tap goes to onItemClick and its action tap to
 * onItemAction. submitList replaces the whole list, and removeAt drops one row with a removal
 * animation.
 */
package com.elbedex.wizapp.activities.matching.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.wizapp.activities.matching.holders.NearbyViewHolder;
import com.elbedex.wizapp.binding.NearbyBinding;
import com.elbedex.wizapp.models.connections.MatchUser;

import java.util.ArrayList;
import java.util.List;

public class UserItemAdapter extends RecyclerView.Adapter<NearbyViewHolder> {

    List<MatchUser> items = new ArrayList<>();
    UserItemListener listener;

    public UserItemAdapter(UserItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull NearbyViewHolder holder, int position) {
        final MatchUser user = items.get(position);

        holder.bind(user, new NearbyViewHolder.NearbyActionListener() {
            @Override
            public void onAcceptClicked(View view) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while an adapter update
                // is pending, so the listener can receive -1.
                listener.onItemClick(view, user, holder.getAdapterPosition());
            }

            @Override
            public void onActionClicked(View view) {
                listener.onItemAction(view, user, holder.getAdapterPosition());
            }


            @Override
            public void onDeclineClicked(View view) {

            }
        });
    }

    @NonNull
    @Override
    public NearbyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        NearbyBinding binding = NearbyBinding.inflate(LayoutInflater.from(parent.getContext()), parent,false);
        return new NearbyViewHolder(binding);
    }

    /**
     * Positions outside the list, such as -1 from a pending update, are ignored instead of
     * throwing.
     */
    public void removeAt(int position){
        if(items != null && position >= 0 && position < items.size()){
            items.remove(position);
            notifyItemRemoved(position);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void submitList(List<MatchUser> users){
        // Copies the users into the adapter's own list, so the caller can keep changing its list
        // without affecting the rows shown.
        items.clear();
        items.addAll(users);
        notifyDataSetChanged();
    }

    public interface UserItemListener {
        void onItemClick(View view, MatchUser user, int position);
        void onItemAction(View view, MatchUser user, int position);
    }
}
