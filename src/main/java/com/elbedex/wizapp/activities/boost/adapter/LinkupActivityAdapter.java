/*
 * Shows PojoLinkupActivity rows in a RecyclerView. Each row is inflated from LinkupItemBinding and
 * filled by LinkupActivityHolder. Callers give data through submitList. Taps come back through
 * OnLinkupActivityClickListener, which the adapter wraps in a new holder callback on each bind so
 * that the row's position can be added.
 */
package com.elbedex.wizapp.activities.boost.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.wizapp.activities.boost.adapter.holder.LinkupActivityHolder;
import com.elbedex.wizapp.binding.LinkupItemBinding;
import com.elbedex.wizapp.models.activity.PojoLinkupActivity;

import java.util.ArrayList;
import java.util.List;

public class LinkupActivityAdapter  extends RecyclerView.Adapter<LinkupActivityHolder> {

    /**
     * Starts empty, so the list has no rows until submitList runs.
     */
    List<PojoLinkupActivity> items = new ArrayList<>();
    OnLinkupActivityClickListener listener;

    public interface OnLinkupActivityClickListener {
        void onItemClicked(PojoLinkupActivity item, int position);
    }

    public LinkupActivityAdapter(OnLinkupActivityClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull LinkupActivityHolder holder, int position) {

        // The position passed on a tap is read with getLayoutPosition at tap time, so it matches
        // where the row is shown then.
        holder.bind(items.get(position), new LinkupActivityHolder.OnLinkupHolderClickListener() {
            @Override
            public void onClick(PojoLinkupActivity item) {
                listener.onItemClicked(item, holder.getLayoutPosition());
            }
        });
    }

    @NonNull
    @Override
    public LinkupActivityHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        LinkupItemBinding binding = LinkupItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new LinkupActivityHolder(binding);
    }

    @Override
    public int getItemCount() {
        // Checked for null so that submitList(null) shows no rows instead of failing.
        return items != null ? items.size() : 0;
    }

    public void submitList(List<PojoLinkupActivity> items) {
        // Keeps the given list by reference, not a copy, and redraws every row.
        this.items = items;
        notifyDataSetChanged();
    }
}
