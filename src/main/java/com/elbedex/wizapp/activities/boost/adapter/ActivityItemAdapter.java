/*
 * Shows BoostActionItem rows in a RecyclerView. Each row is inflated from ActivityItemBinding and
 * filled by ActivityItemHolder. Data comes in through submitList. A tap reaches
 * OnActivityItemClickListener only through the holder's callback, which fires only for completed
 * items.
 */
package com.elbedex.wizapp.activities.boost.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.wizapp.activities.boost.adapter.holder.ActivityItemHolder;
import com.elbedex.wizapp.activities.boost.model.BoostActionItem;
import com.elbedex.wizapp.binding.ActivityItemBinding;

import java.util.ArrayList;
import java.util.List;

public class ActivityItemAdapter extends RecyclerView.Adapter<ActivityItemHolder> {

    /**
     * Starts empty, so there are no rows before the first submitList.
     */
    List<BoostActionItem> items = new ArrayList<>();
    OnActivityItemClickListener listener;

    public interface OnActivityItemClickListener {
        void onItemClicked(BoostActionItem item, int position);
    }

    public ActivityItemAdapter(OnActivityItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ActivityItemHolder holder, int position) {

        // A new callback is built on every bind. On a tap it reports the holder's current layout
        // position, so the index matches where the row sits when tapped.
        holder.bind(items.get(position), new ActivityItemHolder.OnActivityItemHolderClickListener() {
            @Override
            public void onClick(BoostActionItem item) {
                listener.onItemClicked(item, holder.getLayoutPosition());
            }
        });
    }

    @NonNull
    @Override
    public ActivityItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        ActivityItemBinding binding = ActivityItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new ActivityItemHolder(binding);
    }

    @Override
    public int getItemCount() {
        // Checked for null so that submitList(null) shows zero rows.
        return items != null ? items.size() : 0;
    }

    public void submitList(List<BoostActionItem> items) {
        // The caller's list is kept as is, so the adapter shares it with the caller; each call
        // redraws all rows.
        this.items = items;
        notifyDataSetChanged();
    }
}
