/*
 * Displays compact MatchUser rows with no click callbacks. getItem gives range-checked access to a
 * row's user.
 */
package com.elbedex.wizapp.activities.matching.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.wizapp.activities.matching.holders.CompactMatchViewHolder;
import com.elbedex.wizapp.binding.CompactMatchBinding;
import com.elbedex.wizapp.models.connections.MatchUser;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<CompactMatchViewHolder> {

    List<MatchUser> items = new ArrayList<>();

    public MatchUser getItem(int position){
        // Returns null for any position outside 0 to size minus one, such as -1, instead of
        // throwing.
        if(items.size() == 0 || position < 0 || position >= items.size()) return null;
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull CompactMatchViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public CompactMatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        CompactMatchBinding binding = CompactMatchBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new CompactMatchViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void submitList(List<MatchUser> searchResults) {
        // Keeps the caller's list itself rather than a copy. Later changes to that list reach the
        // adapter, but they are only drawn after another notify call.
        items = searchResults;
        notifyDataSetChanged();
    }
}
