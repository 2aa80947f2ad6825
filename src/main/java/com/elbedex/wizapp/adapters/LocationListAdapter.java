/*
 * Lists activity locations as rows that show the location text, a row-wide select area and a
 * navigation button. The list given to the constructor is used as it is, and there is no setter
 * here to replace it. The constructor also creates an AppPreferences from the context.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.ActivityLocation;
import com.elbedex.wizapp.utils.AppPreferences;

import java.util.List;

public class LocationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    AppPreferences helper;
    private List<ActivityLocation> items;
    private Context context;

    public LocationListAdapter(List<ActivityLocation> items, Context context) {
        this.items = items;
        this.context = context;
        helper = new AppPreferences(context);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        if (items == null || items.size() == 0) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final LocationViewHolder viewHolder = (LocationViewHolder) holder;

        // Only the location text comes from the item; the other two views receive listeners
        // instead.
        viewHolder.locationName.setText(items.get(position).getLocation());

        // Listeners are reassigned on every bind, so a recycled row never keeps one set for an
        // earlier position.
        viewHolder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        viewHolder.navigateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_location, parent, false);
        return new LocationViewHolder(v);
    }

    /**
     * Holds the three child views, looked up once when the row is inflated, so binding does no
     * view lookups.
     */
    public class LocationViewHolder extends RecyclerView.ViewHolder {

        TextView locationName;
        RelativeLayout selectLayout;
        ImageButton navigateButton;

        public LocationViewHolder(View itemView) {
            super(itemView);
            locationName = itemView.findViewById(R.id.tvlname);
            selectLayout = itemView.findViewById(R.id.rlselect);
            navigateButton = itemView.findViewById(R.id.ibnavigation);
        }
    }
}
