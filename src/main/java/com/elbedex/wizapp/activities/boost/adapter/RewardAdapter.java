/*
 * Shows BoostProduct rewards in a RecyclerView using RewardItemBinding rows filled by
 * RewardHolder. submitList swaps in the data and redraws the whole list. Each bind wraps
 * OnRewardClickListener in a holder callback that adds the row's position. getItems hands the
 * current list back to callers.
 */
package com.elbedex.wizapp.activities.boost.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.wizapp.activities.boost.adapter.holder.RewardHolder;
import com.elbedex.wizapp.activities.boost.model.BoostProduct;
import com.elbedex.wizapp.binding.RewardItemBinding;

import java.util.ArrayList;
import java.util.List;

public class RewardAdapter extends RecyclerView.Adapter<RewardHolder> {

    /**
     * Starts empty, so there are no rows before the first submitList.
     */
    private List<BoostProduct> items = new ArrayList<>();
    private OnRewardClickListener listener;

    public interface OnRewardClickListener {
        void onItemClicked(BoostProduct item, int position);
    }

    public RewardAdapter(OnRewardClickListener listener) {
        this.listener = listener;
    }

    public List<BoostProduct> getItems() {
        // Returns the live list the adapter draws from, so a caller's change to it shows only
        // after the next rebind.
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull RewardHolder holder, int position) {

        // The reported position is the holder's layout position at tap time, not the position used
        // for this bind.
        holder.bind(items.get(position), new RewardHolder.OnRewardHolderClickListener() {
            @Override
            public void onClick(BoostProduct item) {
                listener.onItemClicked(item, holder.getLayoutPosition());
            }
        });
    }

    @NonNull
    @Override
    public RewardHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        RewardItemBinding binding = RewardItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new RewardHolder(binding);
    }

    @Override
    public int getItemCount() {
        // Checked for null so that submitList(null) gives zero rows.
        return items != null ? items.size() : 0;
    }

    public void submitList(List<BoostProduct> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
