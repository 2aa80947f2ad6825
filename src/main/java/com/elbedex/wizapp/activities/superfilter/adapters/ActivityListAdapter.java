/*
 * RecyclerView adapter for a multi-select list of activities, where each ActivityItem carries its
 * own selected flag as 1 or 0. Row clicks from ActivityViewHolder reach the listener with the item
 * and its current layout position. The caller can then flip that row with toggleSelection, which
 * redraws only the changed row.
 */
package com.elbedex.wizapp.activities.superfilter.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.wizapp.activities.superfilter.adapters.holders.ActivityViewHolder;
import com.elbedex.wizapp.binding.ItemPreferencesSelectableBinding;
import com.elbedex.wizapp.models.preferences.ActivityItem;

import java.util.ArrayList;
import java.util.List;

public class ActivityListAdapter extends RecyclerView.Adapter<ActivityViewHolder> {

    public interface ActivityItemClickListener {
        void onItemClick(ActivityItem activity, int layoutPosition);
    }

    List<ActivityItem> items = new ArrayList<>();
    ActivityItemClickListener listener;

    public ActivityListAdapter(ActivityItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ActivityViewHolder holder, int position) {
        final ActivityItem item = items.get(position);
        holder.bind(item, new ActivityViewHolder.ActivityClickListener() {
            @Override
            public void onActivityClick(ActivityItem activity) {
                // Reports the layout position at click time, which toggleSelection expects as its
                // index.
                listener.onItemClick(item, holder.getLayoutPosition());
            }
        });
    }

    @NonNull
    @Override
    public ActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ItemPreferencesSelectableBinding dataBinding = ItemPreferencesSelectableBinding.inflate(inflater, parent, false);
        return new ActivityViewHolder(dataBinding);
    }

    public void setItems(List<ActivityItem> items) {
        // Keeps the caller's list by reference, and null becomes an empty list.
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Flips the flag of the item at layoutPosition and returns the new state. Any value other than
     * 1 counts as unselected and becomes 1. For an out-of-range position nothing changes and the
     * passed item's current state is returned.
     */
    public boolean toggleSelection(ActivityItem item, int layoutPosition) {
        if (layoutPosition < 0 || layoutPosition >= items.size()) {
            return item.getSelected() == 1;
        }
        items.get(layoutPosition).setSelected((items.get(layoutPosition).getSelected() == 1 ? 0 : 1));
        // Redraws only this row so ActivityViewHolder swaps the checkbox icons.
        notifyItemChanged(layoutPosition);
        return items.get(layoutPosition).getSelected() == 1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
