/*
 * Lists countries in a RecyclerView with a flag and localized name, and highlights the row whose
 * country code equals selectedCode. Both the list and the selected code can be swapped at runtime.
 * Either setter rebinds every row, so the highlight moves with the change.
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
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CountryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<Country> countries;
    /**
     * Country code of the highlighted row; it is compared with equals during binding, so it must
     * not be null.
     */
    String selectedCode = "";

    public CountryListAdapter(Context context, List<Country> countries, String selectedCode) {
        this.selectedCode = selectedCode;
        this.context = context;
        this.countries = countries;
    }

    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
        notifyDataSetChanged();
    }

    public void setCountries(List<Country> countries) {
        // Keeps the given list by reference rather than copying it.
        this.countries = countries;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give zero rows.
        if (countries != null && countries.size() != 0) {
            return countries.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CountryViewHolder countryViewHolder = (CountryViewHolder) holder;
        // Flags load from local resources through Fresco's res:/ scheme.
        countryViewHolder.flagImage.setImageURI("res:/" + countries.get(position).getFlagImage());
        countryViewHolder.nameText.setText(AppUtils.getCountryName(context, countries.get(position).getCountryCode()));
        // Text colour, background and divider are set in both branches, so recycled rows never
        // keep an earlier highlight. The selected row hides its divider and takes the gray
        // background.
        if (!selectedCode.equals(countries.get(position).getCountryCode())) {
            countryViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
            countryViewHolder.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white_and_gray));
            countryViewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            countryViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.black_and_white));
            countryViewHolder.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_and_dark_gray));
            countryViewHolder.divider.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_show_countries, parent, false);
        CountryViewHolder countryVH = new CountryViewHolder(v);
        return countryVH;
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView flagImage;
        TextView nameText;
        RelativeLayout rootLayout;
        View divider;

        public CountryViewHolder(@NonNull View itemView) {
            super(itemView);

            flagImage = itemView.findViewById(R.id.sdvImage);
            nameText = itemView.findViewById(R.id.tvName);
            rootLayout = itemView.findViewById(R.id.rlMain);
            divider = itemView.findViewById(R.id.divider);
        }

    }
}
