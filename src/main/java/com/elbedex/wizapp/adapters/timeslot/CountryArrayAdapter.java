/*
 * Supplies country rows, each with a flag and a localized name, to an ArrayAdapter-backed list
 * that is narrowed by a custom Filter. The full set stays in allCountries, while getCount, getItem
 * and getView read only shownCountries, which the filter rewrites. performFiltering runs off the
 * main thread over allCountries, and publishResults applies the result on the main thread and then
 * notifies a data change.
 */
package com.elbedex.wizapp.adapters.timeslot;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.Country;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CountryArrayAdapter extends ArrayAdapter<Country> {

    private Context context;
    /**
     * Full set supplied at construction; filtering reads it and never changes it.
     */
    private List<Country> allCountries;
    /**
     * Rows currently displayed; it starts as all countries and is replaced by each filter result.
     */
    private List<Country> shownCountries;
    private List<Country> matchingCountries;

    public CountryArrayAdapter(@NonNull Context context, Country[] data) {
        super(context, R.layout.adapter_show_countries, new ArrayList<>(Arrays.asList(data)));
        this.context = context;
        allCountries = new ArrayList<>();
        shownCountries = new ArrayList<>();
        allCountries = new ArrayList<>(Arrays.asList(data));
        shownCountries = new ArrayList<>(Arrays.asList(data));
        matchingCountries = new ArrayList<>();
    }

    @Nullable
    @Override
    public Country getItem(int position) {
        return shownCountries.get(position);
    }

    @Override
    public int getCount() {
        return shownCountries.size();
    }

    private Filter filter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // When a result is turned into text, the model's country name is used, while matching
            // is done on the localized name.
            return ((Country) resultValue).getCountryName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Keeps countries whose localized name starts with the constraint, ignoring case, so
            // in an English locale "ge" matches Germany and Georgia but not Algeria. A null
            // constraint returns empty results with a count of 0.
            if (constraint != null) {
                List<Country> matchingCountries = new ArrayList<>();
                for (Country country : allCountries) {
                    String countryName = AppUtils.getCountryName(context, country.getCountryCode());
                    if (countryName.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        matchingCountries.add(country);
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = matchingCountries;
                filterResults.count = matchingCountries.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<Country> list = (ArrayList<Country>) results.values;
            // A count of 0, including the empty result for a null constraint, clears the shown
            // rows rather than restoring the full list.
            if (results.count > 0) {
                shownCountries.clear();
                shownCountries.addAll(list);
                notifyDataSetChanged();
            } else {
                shownCountries.clear();
                notifyDataSetChanged();
            }
        }
    };

    @NonNull
    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever the filter result changes.
        return position;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        try {
            if (convertView == null) {
                // The context must be an Activity to supply an inflater; any exception while
                // building the row is logged and the view is returned as it stands.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                convertView = inflater.inflate(R.layout.adapter_show_countries, parent, false);
            }

            Country country = getItem(position);

            TextView nameText = convertView.findViewById(R.id.tvName);
            SimpleDraweeView flagImage = convertView.findViewById(R.id.sdvImage);

            // The flag is loaded through Fresco's res:/ scheme for local resources.
            flagImage.setImageURI("res:/" + country.getFlagImage());

            nameText.setText(AppUtils.getCountryName(context, country.getCountryCode()));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return convertView;
    }
}
