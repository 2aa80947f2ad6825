/*
 * Shows cities in a RecyclerView, one row per city with its name, a location line and a check icon
 * for the city flagged as selected. Tapping a row does not change selection here; it posts a
 * "location_selected" ContentItem with the city's id on the default EventBus, and whichever
 * subscriber receives it acts on it. The list can be swapped at any time through setCities, which
 * redraws every row.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.City;
import com.elbedex.wizapp.utils.ContentItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, so changes made by the caller to this list show up on the
     * next redraw.
     */
    List<City> cities;
    Context context;

    public class CityViewHolder extends RecyclerView.ViewHolder {
        TextView cityText, countryText;
        ImageView selectedIcon;
        RelativeLayout rowLayout;

        public CityViewHolder(View view) {
            super(view);

            cityText = (TextView) view.findViewById(R.id.tvCity);
            countryText = (TextView) view.findViewById(R.id.tvCountry);
            selectedIcon = (ImageView) view.findViewById(R.id.ivSelected);
            rowLayout = (RelativeLayout) view.findViewById(R.id.rlTop);
        }
    }


    public CityListAdapter(List<City> cities, Context context) {
        this.cities = cities;
        this.context = context;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows until cities are
        // supplied.
        if (cities == null || cities.size() == 0)
            return 0;
        return cities.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final CityViewHolder cityViewHolder = (CityViewHolder) holder;

        cityViewHolder.cityText.setText(cities.get(position).getCity());
        // Shows "state,country" with no space after the comma, or only the country when there is no state.
        cityViewHolder.countryText.setText((TextUtils.isEmpty(cities.get(position).getState()) ? "" : cities.get(position).getState() + ",") + cities.get(position).getCountry());
        // The icon is set in both branches because holders are recycled; setting only VISIBLE
        // would leave the tick on a reused row that now shows an unselected city.
        if (cities.get(position).isSelected()) {
            cityViewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            cityViewHolder.selectedIcon.setVisibility(View.GONE);
        }

        cityViewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city is looked up by position when the row is tapped, not when it was bound,
                // so it reads whatever list the field holds at that moment.
                EventBus.getDefault().post(new ContentItem("location_selected", cities.get(position).getId().intValue()));
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent
        // still supplies layout params for the row's root.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_delete_coach_city, parent, false);
        return new CityViewHolder(view);

    }
}
