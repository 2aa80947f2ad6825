/*
 * Shows the sizes for one kind of clothing as buttons. The chosen size is kept in static fields of
 * UserSizesActivity, which are shared beyond this adapter. The type string picks the size list and
 * the starting selection: "pant" uses pant sizes, while "shirt", "hat" and any other type use
 * clothing sizes. A tap stores the choice, writes it back for the four named types, and redraws so
 * that only buttons equal to the choice are highlighted.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.UserSizesActivity;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;

import java.util.List;

public class SizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<String> sizes;
    String majorColor;
    String type;
    String selectedSize;


    /**
     * The type must not be null, since equals is called on it. An unknown type falls back to
     * trackSize as its starting selection.
     */
    public SizeAdapter(Context context, String type) {
        this.context = context;
        AppPreferences session = new AppPreferences(context);
        majorColor = session.getAppColors().getMajorColor();
        this.type = type;

        if (type.equals("pant")) {
            this.sizes = AppUtils.getPantSizes();
            this.selectedSize = UserSizesActivity.pantSize;
        } else if (type.equals("shirt")) {
            this.sizes = AppUtils.getClothingSizes();
            this.selectedSize = UserSizesActivity.shirtSize;
        } else if (type.equals("hat")) {
            this.sizes = AppUtils.getClothingSizes();
            this.selectedSize = UserSizesActivity.hatSize;
        } else {
            this.sizes = AppUtils.getClothingSizes();
            this.selectedSize = UserSizesActivity.trackSize;
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed, not read from the list: 7 rows for "pant" and 6 for every other
        // type.
        if (this.type.equals("pant")) {
            return 7;
        } else {
            return 6;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            SizeViewHolder viewHolder = (SizeViewHolder) holder;

            // Any exception while binding is caught below and dropped, so that row keeps whatever
            // it showed before.
            viewHolder.sizeButton.setText(sizes.get(position));

            // selected and unselected background drawable resources
            if (sizes.get(position).equals(this.selectedSize)) {
                // Reached only when the size equals the current selection exactly, so a null
                // selection leaves every button unselected.
                viewHolder.sizeButton.setBackgroundDrawable(context.getResources().getDrawable(2131232236));
                viewHolder.sizeButton.setTextColor(Color.parseColor("#ffffff"));
            } else {
                viewHolder.sizeButton.setBackgroundDrawable(context.getResources().getDrawable(2131232239));
                viewHolder.sizeButton.setTextColor(Color.parseColor("#000000"));
            }

            viewHolder.sizeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the tapped size and writes it back as a string. Only "pant", "shirt",
                    // "hat" and "track" write back, so any other type keeps the choice only in
                    // this adapter.
                    selectedSize = sizes.get(position);
                    if (type.equals("pant")) {
                        UserSizesActivity.pantSize = "" + selectedSize;
                    } else if (type.equals("shirt")) {
                        UserSizesActivity.shirtSize = "" + selectedSize;
                    } else if (type.equals("hat")) {
                        UserSizesActivity.hatSize = "" + selectedSize;
                    } else if (type.equals("track")) {
                        UserSizesActivity.trackSize = "" + selectedSize;
                    }
                    // Redraws every row so the button selected before loses its highlight.
                    notifyDataSetChanged();
                }
            });


        } catch (Exception e) {

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each size uses the same button layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shoe_size, parent, false);
        return new SizeViewHolder(view);
    }


    /**
     * Holds the one size button of a row.
     */
    public class SizeViewHolder extends RecyclerView.ViewHolder {
        Button sizeButton;


        public SizeViewHolder(View itemView) {
            super(itemView);
            sizeButton = (Button) itemView.findViewById(R.id.btnshoesize);

        }
    }
}
