/*
 * RecyclerView adapter for a single-choice row of activity-type filters, where tapping the chosen
 * filter again clears the choice. The choice lives in a two-slot array holding the type id and
 * list position. selectItem updates and returns that array, and setActivityFilters re-derives the
 * per-item selected flags from the stored type id. Clicks from ActivityFilterViewHolder are
 * forwarded to the listener with the filter and its current layout position.
 */
package com.elbedex.wizapp.activities.superfilter.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.wizapp.activities.superfilter.adapters.holders.ActivityFilterViewHolder;
import com.elbedex.wizapp.binding.ActivityFilterItemBinding;
import com.elbedex.wizapp.models.ActivityFilterModel;

import java.util.ArrayList;
import java.util.List;

public class ActivityFilterAdapter extends RecyclerView.Adapter<ActivityFilterViewHolder> {

    public interface ActivityFilterListener {
        void onFilterSelected(ActivityFilterModel filter, int position);
    }

    private List<ActivityFilterModel> activityFilters = new ArrayList<>();
    private ActivityFilterListener listener;
    /**
     * Slot 0 holds the selected activity_type_id and slot 1 its list position, with -1 in both
     * meaning nothing is selected. selectItem returns this same array instance.
     */
    private Integer[] selection = new Integer[] {-1, -1};


    public ActivityFilterAdapter(ActivityFilterListener listener) {
        this.listener = listener;
    }

    /**
     * Marks every filter whose type id matches slot 0 as selected and stores the first matching
     * index in slot 1. For example, with id 5 at indices 2 and 4, both are flagged and slot 1
     * becomes 2. With no match, or an empty list, slot 1 becomes -1.
     */
    private void syncSelectionState() {
        int position = -1;
        for (int i = 0; i < activityFilters.size(); i++) {
            ActivityFilterModel af = activityFilters.get(i);
            boolean selected = af.getActivity_type_id() == selection[0];
            af.setSelected(selected);
            if (selected && position < 0) {
                position = i;
            }
        }
        selection[1] = position;
    }

    @Override
    public void onBindViewHolder(@NonNull ActivityFilterViewHolder holder, int position) {
        final ActivityFilterModel filter = activityFilters.get(position);
        holder.bind(filter, new ActivityFilterViewHolder.ActivityFilterClickListener() {
            @Override
            public void onFilterClick(ActivityFilterModel activityFilterModel) {
                // Uses the holder's layout position at click time rather than the bind-time
                // position, so the index stays correct if rows have shifted since binding.
                listener.onFilterSelected(filter, holder.getLayoutPosition());
            }
        });
    }

    @NonNull
    @Override
    public ActivityFilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ActivityFilterItemBinding dataBinding = ActivityFilterItemBinding.inflate(inflater, parent, false);
        return new ActivityFilterViewHolder(dataBinding);
    }

    public void setActivityFilters(List<ActivityFilterModel> filters) {
        // The given list is stored itself rather than copied, and null becomes an empty list.
        this.activityFilters = filters != null ? filters : new ArrayList<>();
        // Runs before notifyDataSetChanged so the rebind draws the recomputed selected flags.
        syncSelectionState();
        notifyDataSetChanged();
    }

    public Integer[] selectItem(ActivityFilterModel item, int layoutPosition) {

        // An out-of-range position leaves the selection untouched and returns it as is.
        if (layoutPosition < 0 || layoutPosition >= activityFilters.size()) {
            return selection;
        }

        // The previous selection is always unflagged first, including when the same row is being
        // toggled off.
        if (selection[1] >= 0 && selection[1] < activityFilters.size()) {
            activityFilters.get(selection[1]).setSelected(false);
            notifyItemChanged(selection[1]);
        }

        /// TOGGLE
        if (layoutPosition != selection[1]) {
            activityFilters.get(layoutPosition).setSelected(true);
            notifyItemChanged(layoutPosition);
            selection[0] = item.getActivity_type_id();
            selection[1] = layoutPosition;
        } else {
            selection[0] = -1;
            selection[1] = -1;
        }
        return selection;

    }

    @Override
    public int getItemCount() {

        return activityFilters.size();
    }
}
