/*
 * Shows a fixed row of shoe-size buttons and highlights the chosen one. Clicking a button records
 * its size both in the adapter and, as a string, in UserSizesActivity.shoeSize. It then rebinds
 * every row so only the new choice is highlighted.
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

public class ShoeSizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds a shoe size, not a row index; a value outside 6 to 21, such as the default 0,
     * highlights no button.
     */
    int selectedSize = 0;
    Context context;
    String majorColor;
    public ShoeSizeAdapter(int size,Context context) {
        selectedSize = size;
        this.context = context;
        majorColor = new AppPreferences(context).getAppColors().getMajorColor();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try
        {
            ShoeSizeViewHolder viewHolder = (ShoeSizeViewHolder) holder;
            // Each row shows its position plus 6, so position 0 reads 6 and position 15 reads 21.
            viewHolder.sizeButton.setText(""+(position+6));
            // The matching button gets the dark orange shape with white text; the others get the
            // plain shape with black text.
            if((position+6)==selectedSize)
            {
                viewHolder.sizeButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_rounded_corners_dark_orange));
                viewHolder.sizeButton.setTextColor(Color.parseColor("#ffffff"));
            }
            else
            {
                viewHolder.sizeButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_rounded_corners));
                viewHolder.sizeButton.setTextColor(Color.parseColor("#000000"));
            }
            viewHolder.sizeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedSize = position+6;
                    UserSizesActivity.shoeSize = ""+selectedSize;
                    // A full refresh is needed to clear the highlight from the previously chosen
                    // button.
                    notifyDataSetChanged();

                }
            });
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shoe_size, parent,false);
        return new ShoeSizeViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // Sixteen rows cover sizes 6 through 21.
        return 16;
    }

    public class ShoeSizeViewHolder extends RecyclerView.ViewHolder
    {
        Button sizeButton;
        public ShoeSizeViewHolder(View itemView) {
            super(itemView);
            sizeButton = (Button) itemView.findViewById(R.id.btnshoesize);
        }
    }
}
