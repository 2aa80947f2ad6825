/*
 * Shows a list of countries, each row with a flag, a country name in the language saved in
 * AppPreferences, and a tick on the row whose code equals the selected country code. Callers
 * replace the list or the selection through the two setters, and each setter rebinds every row.
 * The language is read from preferences on every bind, so a language change appears after the next
 * rebind.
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
import com.elbedex.wizapp.models.Country;
import com.elbedex.wizapp.utils.AppPreferences;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Locale;

public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<Country> countries;
    /**
     * onBindViewHolder calls equals on this value, so it must not be null. The empty default
     * matches no row until a code is set.
     */
    String selectedCountryCode = "";

    public CountryAdapter(Context context, List<Country> countries, String selectedCountryCode) {
        this.selectedCountryCode = selectedCountryCode;
        this.context = context;
        this.countries = countries;
    }

    public void setSelectedCountry(String selectedCountryCode) {
        this.selectedCountryCode = selectedCountryCode;
        // Rebinds every row because the adapter does not track which positions held the old and
        // new tick.
        notifyDataSetChanged();
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before the countries arrive.
        if (countries == null || countries.size() == 0)
            return 0;
        else return countries.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        CountryViewHolder countryViewHolder = (CountryViewHolder) holder;

        // The model's flag value is appended to "res:/" so Fresco loads it as a local resource.
        countryViewHolder.flagImage.setImageURI("res:/" + countries.get(position).getFlagImage());
        String nameCountry = new Locale("", countries.get(position).getCountryCode()).getDisplayCountry();

        // A region-only locale makes getDisplayCountry below return just the country name, in
        // whatever language is passed to it.
        Locale locale = new Locale.Builder().setRegion(countries.get(position).getCountryCode()).build();
        AppPreferences sessionManager = new AppPreferences(context);
        String selectedLanguage = sessionManager.getSelectedLanguage();
        // A stored tag such as "pt-BR" is cut to "pt" because only the language part can go to
        // setLanguage, which throws on ill-formed input.
        if (selectedLanguage.contains("-")) {
            selectedLanguage = selectedLanguage.split("-")[0];
        }
        String country_loc =
                locale.getDisplayCountry(new Locale.Builder().setLanguage(selectedLanguage).build());
        countryViewHolder.nameText.setText(country_loc);

        // Visibility is set in both branches because recycled rows would otherwise keep the tick
        // of a country they showed before.
        if (!selectedCountryCode.equals(countries.get(position).getCountryCode())) {
            countryViewHolder.tickIcon.setVisibility(View.GONE);
        } else {
            countryViewHolder.tickIcon.setVisibility(View.VISIBLE);
        }

        // Only the final row shows the extra space. With 10 countries, only position 9 shows it.
        if (position == (countries.size() - 1)) {
            countryViewHolder.spaceView.setVisibility(View.VISIBLE);
        } else {
            countryViewHolder.spaceView.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_select_country_activity, parent, false);
        return new CountryAdapter.CountryViewHolder(v);
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mainLayout;
        SimpleDraweeView flagImage;
        TextView nameText;
        ImageView tickIcon;
        View spaceView;

        public CountryViewHolder(@NonNull View itemView) {
            super(itemView);

            flagImage = (SimpleDraweeView) itemView.findViewById(R.id.sdvImage);
            nameText = (TextView) itemView.findViewById(R.id.tvName);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.rlMain);
            tickIcon = (ImageView) itemView.findViewById(R.id.ivTick);
            spaceView = itemView.findViewById(R.id.view_space);
        }
    }
}
