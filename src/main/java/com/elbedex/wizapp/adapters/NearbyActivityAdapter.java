/*
 * Shows activities as chips, each with an image and a name, highlighted when the item's
 * nearby-selected flag is 1. This adapter has no click handling. A change in selection shows only
 * after the items' flags change and setItems or another notify call redraws the rows.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.GetProfileActivityDataModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class NearbyActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<GetProfileActivityDataModel> items;



    public NearbyActivityAdapter(Context context, List<GetProfileActivityDataModel> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the list reference, null included, and redraws every row.
     */
    public void setItems(List<GetProfileActivityDataModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives no rows, so a bind never reads from a null list.
        if (items != null && items.size() != 0) {
            return items.size();
        } else {
            return 0;
        }

    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        NearbyActivityViewHolder viewHolder = (NearbyActivityViewHolder) holder;

        // The image URL is the storage base, then the activity picture key, then a size suffix of
        // 120 by 120.
        String image_path = "https://s3-us-west-2.amazonaws.com/swift-spar/" + items.get(position).getActivity_pic() + "&w=120&h=120";
        viewHolder.image.setImageURI(image_path);
        viewHolder.name.setText(items.get(position).getActivity_name());

        // A flag of 1 gives the highlighted background with white text. Any other value gives the
        // plain background with dark text, which also resets recycled rows.
        if (items.get(position).getNearBySelected() == 1) {
            viewHolder.container.setBackground(context.getResources().getDrawable(R.drawable.rounded_view_all));
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.container.setBackground(context.getResources().getDrawable(R.drawable.rounded_location));
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.coach_less_black));
        }

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_coach_activity_nearby, parent, false);
        return new NearbyActivityViewHolder(view);
    }


    /**
     * Holds the image, name and container of one chip.
     */
    public class NearbyActivityViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        RelativeLayout container;
        TextView name;

        public NearbyActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.sdvImage);
            name = (TextView) itemView.findViewById(R.id.tvLocation);
            container = (RelativeLayout) itemView.findViewById(R.id.rlActivity);
        }
    }

}
