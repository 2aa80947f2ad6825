/*
 * Shows a list of strings as rows, each with a text label and a remove button. The list comes from
 * the constructor or from setItems, and the adapter never changes it itself. A tap on remove only
 * posts a REMOVE_SUB_LIST_ITEM event on the default EventBus with the row position and the slot
 * tag. The row disappears only after a subscriber changes the list and calls setItems.
 */
package com.elbedex.wizapp.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.utils.ContentItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SubSlotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> items = new ArrayList<>();
    /**
     * Sent with each remove event so that a subscriber handling several of these lists can tell
     * which list the position belongs to.
     */
    private String slotTag = "";

    public SubSlotAdapter(Context context, List<String> items, String slot) {
        this.context = context;
        this.items = items;
        this.slotTag = slot;
    }

    /**
     * Keeps the passed list reference rather than a copy, then redraws every row.
     */
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so setItems(null) shows no rows instead of failing.
        if (items == null || items.size() == 0) {
            return 0;
        } else return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SubSlotViewHolder viewHolder = (SubSlotViewHolder) holder;
        // The label shows the raw string unchanged; no formatting is applied here.
        viewHolder.label.setText(items.get(position));
        viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ContentItem("REMOVE_SUB_LIST_ITEM", position, slotTag));
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sub_slots, parent, false);
        return new SubSlotViewHolder(view);
    }

    public class SubSlotViewHolder extends RecyclerView.ViewHolder {
        private TextView label;
        private ImageButton removeButton;

        public SubSlotViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tvMonthlyWeek);
            removeButton = itemView.findViewById(R.id.ibCross);
        }
    }
}
