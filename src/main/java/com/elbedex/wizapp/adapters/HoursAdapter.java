/*
 * Draws a row of hour cells, one per counted hour, and colours each one from two indexes. Cells
 * before currentHour show as completed, the cell at requestedHour shows as pending, and the rest
 * show the label with a clock icon. Callers move either index through setRequestedHour or
 * setHourState, and both redraw every cell.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;

public class HoursAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for resources, strings and colours on every bind.
     */
    Context context;

    /**
     * Sets how many cells are shown; getItemCount returns it as given.
     */
    int itemCount = 0;
    /**
     * Index of the first hour not yet completed. Cells at lower positions show as completed, and a
     * value of -1 or 0 marks none.
     */
    int currentHour = -1;
    /**
     * Position of the pending cell, or -1 for none.
     */
    int requestedHour = -1;
    /**
     * Text for plain cells. The completed and pending branches replace it with their own strings.
     */
    String label = "";

    public HoursAdapter(Context context, int hours, String label, int currentHour) {
        this.context = context;
        this.itemCount = hours;
        this.label = label;
        this.currentHour = currentHour;
    }

    /**
     * Changes only the pending cell and redraws all cells. currentHour stays as it was.
     */
    public void setRequestedHour(int requestedHour){
        this.requestedHour = requestedHour;
        notifyDataSetChanged();
    }

    public void setHourState(int currentHour, int requestedHour){
        this.currentHour = currentHour;
        this.requestedHour = requestedHour;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final HoursViewHolder viewHolder = (HoursViewHolder) holder;
        // The label is set first so that a recycled holder that last showed a completed or pending
        // cell gets the plain text back in the default branch.
        viewHolder.hourText.setText(label);

        // Completed is checked before pending, so a requestedHour below currentHour still draws as
        // completed. Example: with currentHour 3, requestedHour 4 and six cells, positions 0–2 are
        // completed, 4 is pending, and 3 and 5 are plain.
        if(position < currentHour){ //Already completed hour, show as completed.
            viewHolder.background.setBackground(context.getResources().getDrawable(R.drawable.rounded_current_location));
            viewHolder.hoursLayout.setVisibility(View.GONE);
            viewHolder.completeLayout.setVisibility(View.VISIBLE);
            viewHolder.hourText.setText(context.getString(R.string.strhour));
            viewHolder.hourText.setTextColor(context.getResources().getColor(R.color.col79));
        } else if(requestedHour != -1 && requestedHour == position){
            viewHolder.background.setBackground(context.getResources().getDrawable(R.drawable.rounded_pending));
            viewHolder.hoursLayout.setVisibility(View.VISIBLE);
            viewHolder.hourText.setText(context.getString(R.string.strrequest));
            viewHolder.hourText.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.completeLayout.setVisibility(View.GONE);
            viewHolder.clockIcon.setVisibility(View.GONE);
        } else {
            viewHolder.hoursLayout.setVisibility(View.VISIBLE);
            viewHolder.completeLayout.setVisibility(View.GONE);
            viewHolder.background.setBackground(context.getResources().getDrawable(R.drawable.rounded_hours));
            viewHolder.clockIcon.setVisibility(View.VISIBLE);
            viewHolder.hourText.setTextColor(context.getResources().getColor(R.color.col79));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_hours_list, parent, false);

        return new HoursViewHolder(v);

    }

    public class HoursViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout background, hoursLayout, completeLayout;
        TextView hourText;
        ImageView clockIcon;

        public HoursViewHolder(@NonNull View itemView) {
            super(itemView);

            background = (RelativeLayout) itemView.findViewById(R.id.rlbackground);
            hoursLayout = (RelativeLayout) itemView.findViewById(R.id.rlHours);
            completeLayout = (RelativeLayout) itemView.findViewById(R.id.rlComplete);
            hourText = (TextView) itemView.findViewById(R.id.tvHour);
            clockIcon = itemView.findViewById(R.id.ivCLock);
        }
    }
}
