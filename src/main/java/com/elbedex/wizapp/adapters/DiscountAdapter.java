/*
 * Always shows five circular buttons labeled 5% to 25% and highlights the one at selectedIndex. A
 * tap vibrates, stores the tapped position as selected and rebinds every row, so the old highlight
 * is cleared. The owner can also move the selection with setSelectedIndex; the choice lives only
 * in this adapter's field.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;

public class DiscountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Position of the highlighted button, 0 to 4; any other value highlights none.
     */
    int selectedIndex = 0;
    Context context;
    Vibrator vibrator;

    public DiscountAdapter(int selectedIndex, Context context){
        this.selectedIndex = selectedIndex;
        this.context = context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }
    public void setSelectedIndex(int index){
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        DiscountViewHolder vh = (DiscountViewHolder) holder;

        // Label is (position + 1) × 5, so position 2 reads "15%".
        String discountPercentage = ((position + 1) * 5) + "%";
        vh.button.setText(discountPercentage);

        if(selectedIndex == position){
            vh.button.setTextColor(context.getResources().getColor(R.color.white));
            vh.button.setBackground(context.getResources().getDrawable(R.drawable.circle_discount_selected));
        } else {
            vh.button.setTextColor(context.getResources().getColor(R.color.coach_title_text));
            vh.button.setBackground(context.getResources().getDrawable(R.drawable.circle_discount_unselected));
        }

        vh.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(20);

                // The full redraw is needed so the previously selected button is rebound with the
                // unselected colors.
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_package_discounts, parent, false);
        RecyclerView.ViewHolder vh = new DiscountViewHolder(root);
        return vh;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at five, matching the 5%–25% labels.
        return 5;
    }

    public class DiscountViewHolder extends RecyclerView.ViewHolder {

        Button button;

        public DiscountViewHolder(@NonNull View root) {
            super(root);
            button = root.findViewById(R.id.btnDiscount);
        }
    }
}
