/*
 * Shows the seven weekday labels, starting with Monday, and reports each label's width to a
 * listener once it has been laid out. Binding picks the localized short day name by position. It
 * then posts a callback that reads the TextView's width and passes it, together with the position,
 * to OnDayWidthListener.
 */
package com.elbedex.wizapp.adapters.timeslot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;

public class DaysOnBoardingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private OnDayWidthListener listener;

    /**
     * Receives the measured width in pixels of the label at each position; it is called again
     * whenever a row is rebound.
     */
    public interface OnDayWidthListener {
        void onDayWidthMeasured(int position, int width);
    }

    public DaysOnBoardingAdapter(Context context, OnDayWidthListener listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * A null listener turns width reporting off.
     */
    private void dispatchDayWidth(int position, DayViewHolder viewHolder) {
        if (listener != null) {
            listener.onDayWidthMeasured(position, viewHolder.dayName.getWidth());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DayViewHolder dayViewHolder = (DayViewHolder) holder;
        // Position 0 maps to Monday and position 6 to Sunday; getItemCount fixes the range, so no
        // other position is bound.
        switch (position) {
            case 0:
                dayViewHolder.dayName.setText(context.getString(R.string.mon));
                break;
            case 1:
                dayViewHolder.dayName.setText(context.getString(R.string.tue));
                break;
            case 2:
                dayViewHolder.dayName.setText(context.getString(R.string.wed));
                break;
            case 3:
                dayViewHolder.dayName.setText(context.getString(R.string.thu));
                break;
            case 4:
                dayViewHolder.dayName.setText(context.getString(R.string.fri));
                break;
            case 5:
                dayViewHolder.dayName.setText(context.getString(R.string.sat));
                break;
            case 6:
                dayViewHolder.dayName.setText(context.getString(R.string.sun));
                break;
        }

        // Posting defers the width read until after the view has been laid out, since getWidth
        // returns 0 before the first layout.
        dayViewHolder.dayName.post(() -> dispatchDayWidth(position, dayViewHolder));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_days_on_boarding, parent, false);
        DayViewHolder dayVH = new DayViewHolder(v);
        return dayVH;
    }

    @Override
    public int getItemCount() {
        return 7;
    }

    public class DayViewHolder extends RecyclerView.ViewHolder {
        TextView dayName;

        public DayViewHolder(@NonNull View itemView) {
            super(itemView);
            dayName = itemView.findViewById(R.id.tvDayName);
        }


    }
}
