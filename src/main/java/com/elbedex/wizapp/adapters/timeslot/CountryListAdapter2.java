/*
 * Shows a fixed array of countries as rows, each with a flag image and a country name translated
 * into the app's selected language. The row whose code equals selectedCode gets highlighted
 * colours and no divider. setSelectedCode moves the highlight by changing that code and rebinding
 * every row.
 */
package com.elbedex.wizapp.adapters.timeslot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.Country;
import com.elbedex.wizapp.utils.AppPreferences;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

public class CountryListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    Country[] countries;
    /**
     * Compared with equals() on every bind, so it must not be null. With the empty default, no row
     * is highlighted unless a country has an empty code.
     */
    String selectedCode = "";

    public CountryListAdapter2(Context context, Country[] countryList, String selectedCode) {
        this.selectedCode = selectedCode;
        this.context = context;
        this.countries = countryList;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CountryViewHolder countryViewHolder = (CountryViewHolder) holder;
        // getFlagImage() supplies a drawable resource id. Prefixing "res:/" turns it into a
        // resource URI that the drawee view can load, for example "res:/" + 2131230850.
        countryViewHolder.flagImage.setImageURI("res:/" + countries[position].getFlagImage());
        countryViewHolder.nameText.setText(countryName(countries[position].getCountryCode()));

        // Rows that are not selected get dark text, the alternating background and a visible
        // divider. The selected row swaps to highlight colours and hides its divider so it reads
        // as a single block.
        if (!selectedCode.equals(countries[position].getCountryCode())) {
            countryViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
            countryViewHolder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white_and_gray));
            countryViewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            countryViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.black_and_white));
            countryViewHolder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_and_dark_gray));
            countryViewHolder.divider.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a region-only Locale from the country code, then renders its display name in the
     * language stored in preferences. For a stored tag such as "pt-BR", only "pt" is passed to
     * setLanguage, so code "DE" becomes "Alemanha". Locale.Builder throws IllformedLocaleException
     * if the code is not a well-formed region or language subtag.
     */
    private String countryName(String locale) {
        Locale aLocale = new Locale.Builder().setRegion(locale).build();
        String selectedLangCode = new AppPreferences(context).getSelectedLanguage();
        if (selectedLangCode.contains("-")) {
            selectedLangCode = selectedLangCode.split("-")[0];
        }

        Locale newLocale = new Locale.Builder().setLanguage(selectedLangCode).build();
        return aLocale.getDisplayCountry(newLocale);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_show_countries, parent, false);
        return new CountryListAdapter2.CountryViewHolder(view);
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rowLayout;
        SimpleDraweeView flagImage;
        TextView nameText;
        View divider;

        public CountryViewHolder(@NonNull View itemView) {
            super(itemView);

            flagImage = (SimpleDraweeView) itemView.findViewById(R.id.sdvImage);
            nameText = (TextView) itemView.findViewById(R.id.tvName);
            rowLayout = (RelativeLayout) itemView.findViewById(R.id.rlMain);
            divider = itemView.findViewById(R.id.divider);

        }
    }

    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
        // Row positions are not tracked, so all rows are rebound. This lets the old selected row
        // lose its highlight and the new one gain it in a single pass.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return countries.length;
    }
}
