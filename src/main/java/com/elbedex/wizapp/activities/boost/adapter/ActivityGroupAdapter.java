/*
 * Shows ActivityGroupDetailDataModel rows in a RecyclerView. Each row is inflated from
 * LinkupItemBinding and filled by ActivityGroupHolder. Callers hand in data through submitList and
 * get taps through OnActivityGroupClickListener. On every bind the adapter wraps that listener in
 * the holder's own click callback, which adds the row position.
 */
package com.elbedex.wizapp.activities.boost.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.wizapp.activities.boost.adapter.holder.ActivityGroupHolder;
import com.elbedex.wizapp.binding.LinkupItemBinding;
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel;

import java.util.ArrayList;
import java.util.List;

public class ActivityGroupAdapter extends RecyclerView.Adapter<ActivityGroupHolder> {

    /**
     * Starts empty, so there are no rows before the first submitList.
     */
    List<ActivityGroupDetailDataModel> items = new ArrayList<>();
    OnActivityGroupClickListener listener;

    public interface OnActivityGroupClickListener {
        void onItemClicked(ActivityGroupDetailDataModel item, int position);
    }

    public ActivityGroupAdapter(OnActivityGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ActivityGroupHolder holder, int position) {

        // The position sent on a tap comes from getLayoutPosition when the tap happens, not from
        // the bind-time position, so it follows the row if the layout shifted after binding.
        holder.bind(items.get(position), new ActivityGroupHolder.OnActivityGroupHolderClickListener() {
            @Override
            public void onClick(ActivityGroupDetailDataModel item) {
                listener.onItemClicked(item, holder.getLayoutPosition());
            }
        });
    }

    @NonNull
    @Override
    public ActivityGroupHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        LinkupItemBinding binding = LinkupItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new ActivityGroupHolder(binding);
    }


    @Override
    public int getItemCount() {
        // Checked for null so that submitList(null) shows zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    public void submitList(List<ActivityGroupDetailDataModel> items) {
        // Keeps the caller's list by reference, and notifyDataSetChanged rebinds every visible
        // row.
        this.items = items;
        notifyDataSetChanged();
    }
}
