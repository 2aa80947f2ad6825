/*
 * Lists countries with their default currency and shows a tick on the row whose position equals
 * selectedPosition. Binding attaches no click listeners, so the owner reacts to taps and calls
 * setSelectedPosition, which rebinds every row.
 */
package com.elbedex.wizapp.adapters;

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
import com.elbedex.wizapp.models.CountrySpec;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * -1 matches no position, so no tick shows until a selection is set; setting -1 again clears
     * it.
     */
    int selectedPosition = -1;
    Context context;
    List<CountrySpec> countries;
    public CountryAdapter(List<CountrySpec> specs,  Context context) {
        this.countries = specs;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if(countries == null || countries.size() == 0) {
            return 0;
        }else {
            return countries.size();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        CountryViewHolder countryViewHolder = (CountryViewHolder) holder;

        countryViewHolder.countryText.setText(countries.get(position).getCountryName());
        countryViewHolder.currencyText.setText(countries.get(position).getDefaultCurrency());


        // For example, after setSelectedPosition(2) row 2 shows the tick and every other row hides
        // it. The else branch is needed because a recycled row may still show a tick.
        if(selectedPosition == position) {
            countryViewHolder.tickIcon.setVisibility(View.VISIBLE);
        }else {

            countryViewHolder.tickIcon.setVisibility(View.GONE);
        }
    }


    /**
     * A full notifyDataSetChanged rebinds both the old and the new selected rows, so the previous
     * tick is cleared without tracking which row had it.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_country,parent,false);
        return new CountryViewHolder(itemView);
    }


    /**
     * Holds the row's views, found once at inflation.
     */
    public class CountryViewHolder extends RecyclerView.ViewHolder {


        RelativeLayout layout;
        TextView countryText, currencyText;
        ImageView tickIcon;

        public CountryViewHolder(@NonNull View itemView) {
            super(itemView);

            layout =itemView.findViewById(R.id.rlMain);
            countryText = itemView.findViewById(R.id.tvCountry);
            currencyText = itemView.findViewById(R.id.tvCurrency);
            tickIcon = itemView.findViewById(R.id.ivTick);

        }
    }
}
