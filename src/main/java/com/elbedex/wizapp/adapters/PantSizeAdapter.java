/*
 * Shows six fixed pant-size buttons with icons from 28 to 38 in steps of 2. The button whose index
 * equals selectedSize gets the selected icon. A tap stores the tapped index, saves it as a string
 * in AppPreferences and rebinds every button so only one stays highlighted. selectedSize holds the
 * index from 0 to 5, not the size number.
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

public class PantSizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The initializer is always replaced by the constructor argument. Any value outside 0 to 5
     * leaves every button unhighlighted.
     */
    int selectedSize = 28;
    Context context;
    AppPreferences preferences;

    public PantSizeAdapter(int selectedSize, Context context){
        this.selectedSize = selectedSize;
        this.context = context;
        this.preferences = new AppPreferences(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SizeViewHolder sizeViewHolder = (SizeViewHolder) holder;
        // Each position maps to one size icon, for example position 2 to the 32 icon, and shows
        // the selected variant only when selectedSize is 2. There is no default case because
        // getItemCount limits positions to 0 through 5.
        switch (position){
            case 0:
                if (selectedSize == 0){
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_28_selected));
                } else {
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_28));
                }
                break;
            case 1:
                if (selectedSize==1) {
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_30_selected));
                } else {
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_30));
                }
                break;
            case 2:
                if (selectedSize==2) {
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_32_selected));
                } else {
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_32));
                }
                break;
            case 3:
                if (selectedSize==3) {
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_34_selected));
                } else {
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_34));
                }
                break;
            case 4:
                if (selectedSize==4) {
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_36_selected));
                } else {
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_36));
                }
                break;
            case 5:
                if (selectedSize==5) {
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_38_selected));
                } else {
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_38));
                }
                break;
        }
        sizeViewHolder.sizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the six possible positions, this switch sets selectedSize to the tapped
                // position.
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
                    case 5:
                        selectedSize = 5;
                        break;
                }
                // The saved value is the index as a decimal string. For example, tapping the 34
                // button saves "3", not "34".
                preferences.setSelectedSize(selectedSize + "");
                // A full rebind is needed so the previously selected button switches back to its
                // plain icon.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_pant_size, parent, false);
        return new SizeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // This fixed count must match the six cases handled in onBindViewHolder.
        return 6;
    }

    public class SizeViewHolder extends RecyclerView.ViewHolder{
        ImageButton sizeButton;

        public SizeViewHolder(View view){
            super(view);
            sizeButton = view.findViewById(R.id.ibsize);
        }
    }
}
