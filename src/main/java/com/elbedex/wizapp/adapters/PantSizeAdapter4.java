/*
 * A RecyclerView adapter for a fixed picker of five waist sizes. Each row is an image button that
 * shows one drawable when its index equals `selectedSize` and the white variant otherwise. A tap
 * makes that row's index the selection, saves it to preferences as a string and redraws all rows,
 * so only one button ever appears selected.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.utils.AppPreferences;

public class PantSizeAdapter4 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Context context;
    int selectedSize = 11;
    AppPreferences preferences;

    public class PantSizeViewHolder extends RecyclerView.ViewHolder {
        ImageButton sizeButton;

        public PantSizeViewHolder(View itemView) {
            super(itemView);
            sizeButton = (ImageButton)itemView.findViewById(R.id.ibsize);
        }
    }

    /**
     * The starting selection comes from the caller. A value outside 0 to 4 leaves every button in
     * its white state.
     */
    public PantSizeAdapter4(int selectedSize, Context context) {
        this.selectedSize = selectedSize;
        this.context = context;
        preferences = new AppPreferences(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final PantSizeViewHolder pantSizeViewHolder = (PantSizeViewHolder) holder;

        // Row positions 0 to 4 pair with drawables w26, w30, w34, w38 and w42. Each drawable has a
        // white variant used when the row is not selected.
        switch (position){
            case 0:
                if(selectedSize == 0) {
                    pantSizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.w26));
                }
                else
                    pantSizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.w26white));
                break;

            case 1:
                if(selectedSize == 1) {
                    pantSizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.w30));
                }
                else
                    pantSizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.w30white));
                break;

            case 2:
                if(selectedSize == 2) {
                    pantSizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.w34));
                }
                else
                    pantSizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.w34white));
                break;

            case 3:
                if(selectedSize == 3) {
                    pantSizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.w38));
                }
                else
                    pantSizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.w38white));
                break;

            case 4:
                if(selectedSize == 4) {
                    pantSizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.w42));
                }
                else
                    pantSizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.w42white));
                break;
        }

        pantSizeViewHolder.sizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row's position becomes the selection; for example, tapping the fourth
                // row stores 3.
                switch (position){
                    case 0:
                        selectedSize = 0;
                        break;

                    case 1:
                        selectedSize = 1;
                        break;

                    case 2:
                        selectedSize = 2;
                        break;

                    case 3:
                        selectedSize = 3;
                        break;

                    case 4:
                        selectedSize = 4;
                        break;
                }
                // Saves the index as a string, such as "3", then rebinds all five rows so the
                // previous choice switches back to white.
                preferences.setSelectedSize(""+selectedSize);
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pant_size,parent,false);
        return new PantSizeViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A fixed count of 5 matches the five cases handled in the bind and click switches.
        return 5;
    }
}
