/*
 * Lists activities with a name, a thumbnail and an inventory marker. The list and context are
 * fixed at construction, and the adapter reads the list directly on each bind. Rows whose activity
 * already has inventory show an arrow; the others show an add button.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.GetProfileActivityDataModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class InventoryAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held as passed in. A null list gives zero rows.
     */
    List<GetProfileActivityDataModel> activities;
    Context context;

    public InventoryAdapter2(List<GetProfileActivityDataModel> activities, Context context) {
        this.activities = activities;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Both null and empty come out as zero, so a null list is never read.
        return activities == null || activities.size() == 0 ? 0 : activities.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final InventoryViewHolder viewHolder = (InventoryViewHolder) holder;

        viewHolder.name.setText(activities.get(position).getActivity_name());
        // The picture name is put between a fixed media base URL and a size query for a 120×120
        // image, then loaded by the drawee view.
        viewHolder.image.setImageURI(Uri.parse("https://s3-us-west-2.amazonaws.com/app-media/" + activities.get(position).getActivity_pic() + "&w=120&h=120"));

        // Any nonzero inventory_added counts as added. Both views are set in each branch, so a
        // recycled row never shows both or neither.
        if (activities.get(position).getInventory_added() != 0) {
            viewHolder.arrow.setVisibility(View.VISIBLE);
            viewHolder.addButton.setVisibility(View.GONE);
        } else {
            viewHolder.arrow.setVisibility(View.GONE);
            viewHolder.addButton.setVisibility(View.VISIBLE);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_inventory, parent, false);
        return new InventoryViewHolder(v);
    }

    public class InventoryViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView image;
        TextView name;
        ImageButton addButton;
        ImageView arrow;

        public InventoryViewHolder(@NonNull View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.sdvActivityImage);
            name = (TextView) itemView.findViewById(R.id.tvname);
            addButton = (ImageButton) itemView.findViewById(R.id.ibAdd);
            arrow = (ImageView) itemView.findViewById(R.id.ivArrow);
        }
    }
}
