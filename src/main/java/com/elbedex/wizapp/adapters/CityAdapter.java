/*
 * Shows a list of City records as rows, each with the city name, a location line and a delete
 * control. The list is held by reference and replaced whole through setCities, which redraws every
 * row. A tap on delete does not change the list here; it posts a "deleteCity" ContentItem carrying
 * the row position on the default EventBus, and the removal is left to whichever subscriber
 * handles that event.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.City;
import com.elbedex.wizapp.utils.ContentItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<City> cities;
    Context context;

    public CityAdapter(List<City> cities, Context context) {
        this.cities = cities;
        this.context = context;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any data arrives.
        if (cities == null || cities.size() == 0) return 0;
        else return cities.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        CityViewHolder cityViewHolder = (CityViewHolder) holder;

        cityViewHolder.cityText.setText(cities.get(position).getCity());

        // With a state the line reads "state,country" with no space after the comma, for example
        // "Texas,USA"; an empty or null state shows the country alone.
        if (!TextUtils.isEmpty(cities.get(position).getState()))
        cityViewHolder.countryText.setText(cities.get(position).getState() + "," + cities.get(position).getCountry());
        else
            cityViewHolder.countryText.setText(cities.get(position).getCountry());

        cityViewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position sent is the one captured when this row was last bound.
                EventBus.getDefault().post(new ContentItem("deleteCity", position));
            }
        });


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_delete_coach_city, parent, false);
            return new CityViewHolder(view);
        }



    public class CityViewHolder extends RecyclerView.ViewHolder {

        TextView cityText;
        TextView countryText;
        TextView deleteText;

        public CityViewHolder(@NonNull View itemView) {
            super(itemView);
            cityText = itemView.findViewById(R.id.tvCity);
            countryText = itemView.findViewById(R.id.tvCountry);
            deleteText = itemView.findViewById(R.id.tvDelete);
        }
    }
}
