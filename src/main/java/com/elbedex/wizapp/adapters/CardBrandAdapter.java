/*
 * Shows one image per card brand, taking each image resource from the Stripe
 * Card.BRAND_RESOURCE_MAP by looking up the brand name at that row's index in a fixed list built
 * in the constructor.
 */
package com.elbedex.wizapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.stripe.android.model.Card;

import java.util.ArrayList;
import java.util.List;

public class CardBrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Display order of brands; every name here must be a key of BRAND_RESOURCE_MAP for its row to
     * resolve.
     */
    List<String> cardBrands = new ArrayList<>();

    public CardBrandAdapter() {
        cardBrands.add("American Express");
        cardBrands.add("Discover");
        cardBrands.add("JCB");
        cardBrands.add("Diners Club");
        cardBrands.add("Visa");
        cardBrands.add("MasterCard");
        cardBrands.add("UnionPay");
        cardBrands.add("Unknown");
    }

    @Override
    public int getItemCount() {
        // The row count comes from the map's size while the names come from cardBrands, so both
        // need the same number of entries for every index to be valid.
        return Card.BRAND_RESOURCE_MAP.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {

        CardBrandViewHolder viewHolder = (CardBrandViewHolder) holder;

        // The map value is unboxed for setImageResource, so a name missing from the map gives null
        // and throws a NullPointerException while binding.
        viewHolder.cardImage.setImageResource(Card.BRAND_RESOURCE_MAP.get(cardBrands.get(i)));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_available_cards, parent, false);
        RecyclerView.ViewHolder holder = new CardBrandViewHolder(view);
        return holder;
    }

    public class CardBrandViewHolder extends RecyclerView.ViewHolder {

        ImageView cardImage;

        public CardBrandViewHolder(@NonNull View itemView) {
            super(itemView);
            cardImage = itemView.findViewById(R.id.ivCard);
        }
    }
}
