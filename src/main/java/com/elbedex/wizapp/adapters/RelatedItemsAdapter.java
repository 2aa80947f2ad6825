/*
 * Shows CardItems as rows of an image and a name. onCreateViewHolder inflates
 * adapter_related_items into a RelatedItemViewHolder, and onBindViewHolder fills it from the list
 * passed to the constructor. That list replaces the empty default list.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.CardItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class RelatedItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<CardItem> items = new ArrayList<>();
    Context context;
    public RelatedItemsAdapter(List<CardItem> items, Context context) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RelatedItemViewHolder viewHolder = (RelatedItemViewHolder) holder;
        // getImage is added to the res: scheme so Fresco loads a bundled resource; an image value
        // of 42 gives "res:/42".
        String imageUri = "res:/" + items.get(position).getImage();

        viewHolder.image.setImageURI(Uri.parse(imageUri));
        viewHolder.name.setText(items.get(position).getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_related_items, parent, false);

        return new RelatedItemViewHolder(itemView);
    }

    /**
     * Looks up each row's views once, when it is inflated. Only the image and name are filled
     * during bind; the price and detail views are looked up but not set.
     */
    public class RelatedItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView name, price;
        RelativeLayout detail;
        public RelatedItemViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sdvmerchandize);
            name = itemView.findViewById(R.id.tvname);
            price = itemView.findViewById(R.id.tvprice);
            detail=itemView.findViewById(R.id.rldetail);

        }
    }
}
