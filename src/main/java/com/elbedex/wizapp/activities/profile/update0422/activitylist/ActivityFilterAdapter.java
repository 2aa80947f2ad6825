/*
 * Feeds a list of ActivityFilterModel entries into a RecyclerView, inflating one
 * OtherUserPreferencesFilterBinding row per entry and handing each entry to FilterViewHolder.bind.
 * The list can be swapped later through setFilters, which redraws every row.
 */
package com.elbedex.wizapp.activities.profile.update0422.activitylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.wizapp.activities.profile.update0422.activitylist.viewholder.FilterViewHolder;
import com.elbedex.wizapp.binding.OtherUserPreferencesFilterBinding;
import com.elbedex.wizapp.models.ActivityFilterModel;

import java.util.ArrayList;
import java.util.List;

public class ActivityFilterAdapter extends RecyclerView.Adapter<FilterViewHolder> {
    /**
     * The constructor and setFilters store the caller's list object itself, so the caller's later
     * changes to that list appear in the rows once the adapter is notified.
     */
    List<ActivityFilterModel> filters = new ArrayList<>();
    Context context;

    public ActivityFilterAdapter(Context context, List<ActivityFilterModel> filters) {
        this.context = context;
        this.filters = filters;
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        holder.bind(filters.get(position));
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        OtherUserPreferencesFilterBinding binding = OtherUserPreferencesFilterBinding.inflate(
                LayoutInflater.from(context), parent, false);
        return new FilterViewHolder(binding);
    }

    public void setFilters(List<ActivityFilterModel> filters) {
        this.filters = filters;
        // A whole-list refresh, because the new list may differ from the old one in size and
        // order.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked for an item from it.
        return (filters == null || filters.size() == 0) ? 0 : filters.size();
    }
}
