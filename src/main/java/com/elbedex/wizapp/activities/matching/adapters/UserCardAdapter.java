/*
 * Shows MatchUser cards and sends each card's accept and action taps to a UserCardListener, with
 * the user and its current row. submitList replaces the whole list, and replaceAt swaps out one
 * card. findByUserId looks up a user and records the user's current index on it.
 */
package com.elbedex.wizapp.activities.matching.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.wizapp.activities.matching.holders.MatchViewHolder;
import com.elbedex.wizapp.binding.MatchBinding;
import com.elbedex.wizapp.models.connections.MatchUser;

import java.util.ArrayList;
import java.util.List;

public class UserCardAdapter extends RecyclerView.Adapter<MatchViewHolder> {

    List<MatchUser> items = new ArrayList<>();
    UserCardListener listener;

    public UserCardAdapter(UserCardListener listener) {
        this.listener = listener;
    }

    /**
     * Scans the list in order and returns the first user with this id, after setting that user's
     * id field to the index where it was found. For example, a match at index 3 gets setId(3).
     * Returns null when nothing matches.
     */
    public MatchUser findByUserId(int userId){
        MatchUser match = null;
        for(int i = 0; i < items.size(); i++){
            final MatchUser item = items.get(i);
            if(item.getUserId() == userId){
                item.setId(i);
                return item;
            }
        }
        return match;
    }

    @Override
    public void onBindViewHolder(@NonNull MatchViewHolder holder, int position) {
        final MatchUser user = items.get(position);

        holder.bind(user, new MatchViewHolder.MatchActionListener() {
            @Override
            public void onAcceptClicked(View view) {

                // The position is taken at click time, so it stays correct after rows shift.
                listener.onPrimaryAction(view, user, holder.getLayoutPosition());
            }

            @Override
            public void onActionClicked(View view) {
                listener.onSecondaryAction(view, user, holder.getLayoutPosition());
            }

            @Override
            public void onMessageClicked(View view) {

            }
        });

    }

    @NonNull
    @Override
    public MatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        MatchBinding binding = MatchBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MatchViewHolder(binding);
    }

    /**
     * The position must already exist in the list, or List.set throws. Only that card is rebound.
     */
    public void replaceAt(MatchUser user, int position){
        items.set(position, user);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies the results into the adapter's own list, then redraws everything.
     */
    public void submitList(List<MatchUser> searchResults) {
        items.clear();
        items.addAll(searchResults);
        notifyDataSetChanged();
    }

    public interface UserCardListener {
        void onPrimaryAction(View view, MatchUser user, int position);
        void onSecondaryAction(View view, MatchUser user, int position);
    }
}
