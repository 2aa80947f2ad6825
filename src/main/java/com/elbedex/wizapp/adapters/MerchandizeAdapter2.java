/*
 * Shows merchandise items in a list with a picture, name and price. Tapping an item serializes it
 * to JSON with Gson and passes it to MerchandizeDetailActivity, so the detail screen can rebuild
 * the item without a new fetch. Only the first image of an item is shown.
 */
package com.elbedex.wizapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.MerchandizeDetailActivity;
import com.elbedex.wizapp.models.Merchandise2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.List;

public class MerchandizeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Context context;
    List<Merchandise2> merchandise;

    public MerchandizeAdapter2(List<Merchandise2> merchandise, Context context) {
        this.merchandise = merchandise;
        this.context = context;
    }


    public int getItemCount() {

        // A null list gives zero items; an empty list gives zero through size().
        if (merchandise != null)
            return merchandise.size();
        else
            return 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        MerchandizeViewHolder viewHolder = (MerchandizeViewHolder) holder;
        viewHolder.nameView.setText(merchandise.get(position).getName());
        // Only the first image is used, requested at 400x400. Items with no images get
        // their image cleared.
        if (merchandise.get(position).getImages() != null && merchandise.get(position).getImages().size() != 0) {

            String thumbnail = "https://media.example/" + merchandise.get(position).getImages().get(0) + "&w=400&h=400";
            Uri urlPath = Uri.parse(thumbnail);
            viewHolder.imageView.setImageURI(urlPath);
        } else {
            // The Uri cast picks the setImageURI(Uri) overload, since a bare null would match more
            // than one overload.
            viewHolder.imageView.setImageURI((Uri) null);
        }

        viewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, MerchandizeDetailActivity.class);
                // The detail screen receives the whole item as a JSON string under "data" rather
                // than an id.
                intent.putExtra("data", new Gson().toJson(merchandise.get(position)));
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
            }
        });

        // The price is shown exactly as the model returns it after a "$ " prefix, with no number
        // formatting.
        viewHolder.priceView.setText("$ " + merchandise.get(position).getPrice());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_merchandize_items, parent, false);
        return new MerchandizeViewHolder(itemView);
    }

    /**
     * Holds the image, name, price and clickable container views of one merchandise row.
     */
    public class MerchandizeViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView imageView;
        TextView nameView, priceView;
        RelativeLayout rowLayout;


        public MerchandizeViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.sdvmerchandize);
            nameView = itemView.findViewById(R.id.tvname);
            priceView = itemView.findViewById(R.id.tvprice);
            rowLayout = itemView.findViewById(R.id.rldetail);
        }
    }
}
