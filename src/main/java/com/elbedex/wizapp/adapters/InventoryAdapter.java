/*
 * Lists inventory items with a quantity stepper for each row. Plus and minus change a pending
 * count held in quantities. When the pending count differs from the item's stored quantity, the
 * cross and tick buttons appear. Cross reverts the pending count. Tick, delete and edit post
 * ContentItem events on the default EventBus carrying the row index, and tick also carries the
 * pending count. The item list itself is never changed here.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.InventoryActivityModel;
import com.elbedex.wizapp.utils.ContentItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InventoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<InventoryActivityModel> items;
    /**
     * Pending counts indexed like items; rebinding a row resets its slot to the item's stored
     * quantity.
     */
    List<Integer> quantities = new ArrayList<>();

    /**
     * Returning the position gives each row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Fills one zero slot per item so that quantities.set(i, ...) in onBindViewHolder has a slot
     * at every index.
     */
    public InventoryAdapter(List<InventoryActivityModel> items, Context context) {
        this.items = items;
        this.context = context;
        if (items != null && items.size() != 0) {
            for (int i = 0; i < items.size(); i++) {
                quantities.add(0);
            }
        }
    }

    public void setItems(List<InventoryActivityModel> items) {
        this.items = items;
        // Appends one zero slot per item so that every bound index has a slot; the entries are
        // overwritten on bind.
        if (items != null && items.size() != 0) {
            for (int i = 0; i < items.size(); i++) {
                quantities.add(0);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null && items.size() != 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

            InventoryViewHolder vh = (InventoryViewHolder) viewHolder;
            // Hidden on every bind, which matches the reset below, since the pending count starts
            // equal to the stored quantity.
            vh.buttonsLayout.setVisibility(View.GONE);

      // Only the first row shows the item label, as a header for the list.
      if (i== 0) {
          vh.itemLabel.setVisibility(View.VISIBLE);
      }
      else {
          vh.itemLabel.setVisibility(View.GONE);
      }
      // Discards any pending change for this row whenever it is rebound.
      quantities.set(i, items.get(i).getInventoryItemQuantity());

      vh.valueText.setText("" + String.valueOf(quantities.get(i)));
      vh.itemNameText.setText(items.get(i).getInventoryItemName());
      vh.quantityText.setText(context.getString(R.string.strquantities) + " : " + items.get(i).getInventoryItemQuantity());
      vh.deleteButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              // The row index, not an item id, identifies the item in delete and update events.
              EventBus.getDefault().post(new ContentItem("deleteInventory", i));
          }
      });

      vh.editButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              EventBus.getDefault().post(new ContentItem("updateInventory", i));

          }
      });

      vh.plusButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Example: stored quantity 3, and one tap of plus gives 4; 4 differs from 3, so
              // cross and tick appear.
              int temp = quantities.get(i);
              temp = temp + 1;
              quantities.set(i, temp);
              vh.valueText.setText("" + String.valueOf(quantities.get(i)));
              if (quantities.get(i) != items.get(i).getInventoryItemQuantity()) {
                  vh.buttonsLayout.setVisibility(View.VISIBLE);
              } else {
                  vh.buttonsLayout.setVisibility(View.GONE);
              }
          }
      });

      vh.minusButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Stops at 0, so the pending count never goes negative; another tap at 0 does
              // nothing.
              if (quantities.get(i) > 0) {
                  int temp = quantities.get(i);
                  temp = temp - 1;
                  quantities.set(i, temp);

                  vh.valueText.setText("" + String.valueOf(quantities.get(i)));
                  // Example: at 4 with stored quantity 3, one tap of minus gives 3, which equals
                  // the stored value, so the buttons hide again.
                  if (quantities.get(i) != items.get(i).getInventoryItemQuantity()) {
                      vh.buttonsLayout.setVisibility(View.VISIBLE);
                  } else {
                      vh.buttonsLayout.setVisibility(View.GONE);
                  }
              }
          }
      });

      vh.crossButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Reverts the pending count to the item's stored quantity and hides the confirm and
              // cancel buttons.
              quantities.set(i, items.get(i).getInventoryItemQuantity());
              vh.valueText.setText("" + String.valueOf(quantities.get(i)));
              vh.buttonsLayout.setVisibility(View.GONE);
          }
      });

      vh.tickButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              // Sends the row index and the pending count; the item list and the buttons are left
              // for the event's receiver to update.
              EventBus.getDefault().post(new ContentItem("changeQuantityInventory", i, quantities.get(i)));
          }
      });


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_coach_inventories, viewGroup, false);
            return new InventoryViewHolder(view);

    }

    public class InventoryViewHolder extends RecyclerView.ViewHolder {

        TextView itemNameText, itemLabel, quantityText, valueText;
        ImageButton deleteButton, editButton, plusButton, minusButton, crossButton, tickButton;
        RelativeLayout buttonsLayout;

        public InventoryViewHolder(@NonNull View itemView) {
            super(itemView);
            itemNameText = itemView.findViewById(R.id.tvItemName);
            itemLabel = itemView.findViewById(R.id.tvItem);
            quantityText = itemView.findViewById(R.id.tvQuantity);
            valueText = itemView.findViewById(R.id.tvValue);
            deleteButton = itemView.findViewById(R.id.ibDelete);
            editButton = itemView.findViewById(R.id.ibEdit);
            minusButton = itemView.findViewById(R.id.ibMinus);
            plusButton = itemView.findViewById(R.id.ibPlus);
            crossButton = itemView.findViewById(R.id.ibCross);
            tickButton = itemView.findViewById(R.id.ibTick);
            buttonsLayout = itemView.findViewById(R.id.rlButtons);
        }
    }
}
