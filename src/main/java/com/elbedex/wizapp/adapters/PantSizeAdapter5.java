/*
 * Shows a fixed strip of six pant-size buttons, positions 0 to 5 matching drawables 32 through 42.
 * selectedSize holds the index of the chosen button, and each bind compares it with the row
 * position to choose between the plain and the "_selected" drawable. A tap stores that button's
 * position in selectedSize, saves it to AppPreferences as a string and rebinds every row so all
 * buttons update together. A selectedSize outside 0–5 matches no position.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.utils.AppPreferences;

public class PantSizeAdapter5 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The initial 11 never survives, since the constructor always replaces it with its argument.
     */
    int selectedSize = 11;
    AppPreferences session;
    Context context;

    public PantSizeAdapter5(int selectedSize, Context context) {
        this.selectedSize = selectedSize;
        this.context = context;
        // Used only to persist the chosen index when a button is tapped.
        this.session=new AppPreferences(context);
    }

    @Override
    public int getItemCount() {
        // Fixed at six, matching the cases 0–5 in both switches below.
        return 6;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SizeViewHolder sizeViewHolder = (SizeViewHolder) holder;
        switch (position) {
            case 0:
                // When the position equals selectedSize the plain pants_32 drawable is set; every
                // other case sets pants_32_selected, and each case below follows the same pattern
                // for its size.
                if (selectedSize == 0) {
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.pants_32));
                } else {
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.pants_32_selected));
                }
                break;
            case 1:
                if (selectedSize==1) {
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.pants_34));
                }else{
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.pants_34_selected));
                }
                break;
            case 2:
                if (selectedSize==2) {
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.pants_36));
                }else{
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.pants_36_selected));
                }
                break;
            case 3:
                if (selectedSize==3) {
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.pants_38));
                }else{
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.pants_38_selected));
                }
                break;
            case 4:
                if (selectedSize==4) {
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.pants_40));
                }else{
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.pants_40_selected));
                }
                break;
            case 5:
                if (selectedSize==5) {
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.pants_42));
                }else{
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.pants_42_selected));
                }
                break;
        }
        // A fresh listener is attached on every bind so a recycled button reports the position it
        // is bound to now.
        sizeViewHolder.sizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each case assigns its own position, so tapping the third button sets
                // selectedSize to 2.
                switch (position) {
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
                    case 5:
                        selectedSize = 5;
                        break;
                }
                // Stored as text, so a tap on position 2 saves "2".
                session.setSelectedSize(""+selectedSize);
                // A full refresh is needed because the previously chosen button must change its
                // drawable as well as the tapped one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves all six positions; only the drawable differs.
        View holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pant_size, parent, false);
        SizeViewHolder sizeViewHolder = new SizeViewHolder(holder);
        return sizeViewHolder;
    }

    public class SizeViewHolder extends RecyclerView.ViewHolder {

        ImageButton sizeButton;

        public SizeViewHolder(View itemView) {
            super(itemView);
            sizeButton = (ImageButton) itemView.findViewById(R.id.ibsize);
        }
    }
}
