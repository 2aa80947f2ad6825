/*
 * Shows a list of location tiles that act as a single choice, where each item's selected flag sets
 * its tile background. A tap clears the flag at the last known selected index and sets the tapped
 * item. It then posts a ContentItem "ONLINE_LOCATION_SELECTED" with the position on EventBus and
 * rebinds every row. Both taps and binds of selected items keep selectedPosition up to date.
 * selectLocation and deselectLocation let callers change the selection from outside while
 * refreshing only the rows they touch.
 */
package com.elbedex.wizapp.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.activity.SelectableImage;
import com.elbedex.wizapp.utils.ContentItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OnlineLocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SelectableImage> locations;
    /**
     * The tap handler clears the flag at this index, so it must point at the selected item or a
     * second flag stays set.
     */
    private int selectedPosition = 0;

    public OnlineLocationAdapter(Context context, List<SelectableImage> locations) {
        this.context = context;
        this.locations = locations;
    }

    public List<SelectableImage> getLocations() {
        // Returns the adapter's own list, so callers read the selected flags as they stand now.
        return locations;
    }

    /**
     * Clears every other selected item, refreshing only those rows, then selects position. For
     * example, with item 2 selected, selectLocation(5) rebinds rows 2 and 5 only.
     */
    public void selectLocation(int position) {
        for (int i = 0; i < locations.size(); i++) {
            if (i != position && locations.get(i).isSelected()) {
                locations.get(i).setSelected(false);
                notifyItemChanged(i);
            }
        }
        selectedPosition = position;
        locations.get(position).setSelected(true);
        notifyItemChanged(position);
    }

    public void deselectLocation(int position) {
        for (int i = 0; i < locations.size(); i++) {
        }
        // Clears only the given item. selectedPosition still points at it.
        locations.get(position).setSelected(false);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // The list must not be null here.
        return locations.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        OnlineLocationViewHolder viewHolder = (OnlineLocationViewHolder) holder;

        // An item with id 1016 shows the text label instead of an image. INVISIBLE keeps the
        // icon's space in the layout.
        if (locations.get(position).getId() == 1016) {
            viewHolder.icon.setVisibility(View.INVISIBLE);
            viewHolder.otherLabel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.otherLabel.setVisibility(View.GONE);
            viewHolder.icon.setImageResource(locations.get(position).getImage());
        }
        if (locations.get(position).isSelected()) {
            // Binding a selected item records its index, which keeps selectedPosition in step with
            // flags set outside the tap handler.
            selectedPosition = position;
            viewHolder.box.setBackground (context.getResources ().getDrawable (R.drawable.rounded_online_selected));
        } else {
            viewHolder.box.setBackground (context.getResources ().getDrawable (R.drawable.rounded_online_unselected));
        }
        viewHolder.box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the old flag before setting the new one leaves one item selected.
                // Tapping the tile that is already selected clears its flag and then sets it
                // again.
                locations.get(selectedPosition).setSelected(false);

                locations.get(position).setSelected(true);
                selectedPosition = position;
                EventBus.getDefault().post(new ContentItem("ONLINE_LOCATION_SELECTED", position));
                notifyDataSetChanged();

            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from (parent.getContext ())
                .inflate (R.layout.adapter_online_locations, parent, false);
        return new OnlineLocationViewHolder (v);
    }


    private class OnlineLocationViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        RelativeLayout box;
        TextView otherLabel;

        public OnlineLocationViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.ivImage);
            box = (RelativeLayout) itemView.findViewById(R.id.rlBox);
            otherLabel = (TextView) itemView.findViewById(R.id.tv_other);

        }
    }
}
