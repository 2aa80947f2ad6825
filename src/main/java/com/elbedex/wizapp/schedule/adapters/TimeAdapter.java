/*
 * Labels the 25 rows of the hour column, the same count as the dots each day column builds,
 * running from 12:00 AM at row 0 through 12:00 AM again at row 24.
 */
package com.elbedex.wizapp.schedule.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeViewHolder> {

    public TimeAdapter() {
    }
    @NonNull
    @Override
    public TimeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_time,viewGroup,false);
        return new TimeViewHolder(view1);
    }

    @Override
    public int getItemCount() {
        // 25 rows, so midnight appears at both the top and the bottom.
        return 25;
    }

    @Override
    public void onBindViewHolder(@NonNull TimeViewHolder timeViewHolder, int i) {

        // Converts the row to a 12-hour clock. Row 0 gives 12 AM, row 13 gives 1 PM, and row 24
        // gives 12 again, with 24 % 24 being 0, so it reads AM.
        int hour = i % 12 == 0 ? 12 : i % 12;
        String ampm = (i % 24) < 12 ? "AM" : "PM";

        // Single-digit hours are zero-padded, so row 13 shows "01:00".
        if (hour < 10) {
            timeViewHolder.timeText.setText("0" + hour + ":00");
            timeViewHolder.ampmText.setText(ampm);
        }
        else {
            timeViewHolder.timeText.setText(hour + ":00");
            timeViewHolder.ampmText.setText(ampm);
        }

    }

    public class TimeViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText;
        private TextView ampmText;

        public TimeViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tvTime);
            ampmText = itemView.findViewById(R.id.tvAMPM);
        }
    }
}
