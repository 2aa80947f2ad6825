/*
 * Builds a seven-row weekly grid in which each day shows a coloured label and a nested vertical
 * list of 25 time-slot dots. Which dots are selected comes from the shared static
 * CoachAvailabilityFragment.weeklySlots, indexed by day. For each bound day, onBindViewHolder
 * picks a colour style from the day index modulo 3 and rebuilds the items list through loadDots.
 * It then hands that list, the style, the day index and the mode label to a fresh DotAdapter.
 * Because items is replaced before each fill, every DotAdapter keeps its own list, and later binds
 * leave it untouched.
 */
package com.elbedex.wizapp.schedule.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.fragments.coach.CoachAvailabilityFragment;
import com.elbedex.wizapp.models.PageIndicatorItem;

import java.util.ArrayList;
import java.util.List;

public class DayAdapter extends RecyclerView.Adapter<DayAdapter.DayViewHolder> {
    /**
     * Scratch list that loadDots fills and that is then handed to the DotAdapter of the day being
     * bound; it is reassigned to a new list before each fill.
     */
    private List<PageIndicatorItem> items=new ArrayList<>();
    private Context context;
    /**
     * The mode string passed to the constructor, forwarded unchanged to every DotAdapter;
     * DotAdapter ignores taps when it equals "view".
     */
    private String label="";
    public DayAdapter(Activity context, String userType, String mode) {
        this.context=context;
        this.label=mode;
    }

    /**
     * Appends 25 dot models to items, one for each slot index from 0 to 24, with isSelected (0, 1
     * or 2) choosing the colour set. A dot is marked selected when any stored range of this day
     * contains its index as a string. For example, a stored range ["3","4","5"] selects dots 3, 4
     * and 5, draws connecting lines on 3 and 4, and draws the unselected line on 5 because it is
     * the last entry.
     */
    private void  loadDots(int isSelected, int parPosition)
    {
        PageIndicatorItem selectedModel = new PageIndicatorItem();

        for(int i=0; i<25; i++)
        {
            PageIndicatorItem model = new PageIndicatorItem();
            model.setUnSelectedDot(context.getResources().getDrawable(R.drawable.unselectedtime));
            if(isSelected == 0)
                model.setSelectedDot(context.getResources().getDrawable(R.drawable.table_temp_color1));
            else if(isSelected == 1)
                model.setSelectedDot(context.getResources().getDrawable(R.drawable.table_temp_color2));
            else
                model.setSelectedDot(context.getResources().getDrawable(R.drawable.table_temp_color3));
            // Expects weeklySlots to hold an entry for this day's index; when the list is null or
            // empty, the dot stays unselected and gets no view line.
            if (CoachAvailabilityFragment.weeklySlots != null && CoachAvailabilityFragment.weeklySlots.size() != 0 && CoachAvailabilityFragment.weeklySlots.get(parPosition) != null)
                if(CoachAvailabilityFragment.weeklySlots != null && CoachAvailabilityFragment.weeklySlots.size() == 0){

                }else {
                    for (int j = 0; j < CoachAvailabilityFragment.weeklySlots.get(parPosition).size(); j++) {
                        // Ranges store indices as decimal strings, so the slot index is turned
                        // into text before the membership test.
                        if (CoachAvailabilityFragment.weeklySlots.get(parPosition).get(j).getSelectedPos().contains(i + "")) {
                            model.setSelected(true);
                            List<String> positions = CoachAvailabilityFragment.weeklySlots.get(parPosition).get(j).getSelectedPos();
                            if (positions.size() != 0) {
                                // the last dot of a selected range has no connecting line
                                if (i == Integer.valueOf(positions.get(positions.size() - 1))) {
                                    model.setViewLine(context.getResources().getDrawable(R.drawable.view_line_unselected));
                                } else {
                                    // The connecting line uses the same 0/1/2 style as the dot, so
                                    // a range is drawn in one colour.
                                    if (isSelected == 0) {
                                        model.setViewLine(context.getResources().getDrawable(R.drawable.view_line_selected));
                                    } else if (isSelected == 1) {
                                        model.setViewLine(context.getResources().getDrawable(R.drawable.view_line_2));
                                    } else {
                                        model.setViewLine(context.getResources().getDrawable(R.drawable.view_line_3));
                                    }
                                }
                            }
                        }
                    }
                }
            items.add(model);
        }
    }
    @NonNull
    @Override
    public DayViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_days,viewGroup,false);
        return new DayViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Always seven days: position 0 is Sunday and position 6 is Saturday.
        return 7;
    }


    @Override
    public void onBindViewHolder(@NonNull DayViewHolder dayViewHolder, int i) {
        // The style cycles every three days: Sun 0, Mon 1, Tue 2, Wed 0, Thu 1, Fri 2, Sat 0. It
        // sets both the label colour and the dot colours.
        int isSelected =i%3;
        if (isSelected ==0) {
            dayViewHolder.dayText.setTextColor(context.getResources().getColor(R.color.level4));
        }else if (isSelected ==1) {
            dayViewHolder.dayText.setTextColor(context.getResources().getColor(R.color.level1));
        }else {
            dayViewHolder.dayText.setTextColor(context.getResources().getColor(R.color.level2));
        }
        if(i == 0) {
            dayViewHolder.dayText.setText(context.getString(R.string.sun));
        }else if(i == 1) {
            dayViewHolder.dayText.setText(context.getString(R.string.mon));
        }else if(i == 2) {
            dayViewHolder.dayText.setText(context.getString(R.string.tue));
        }else if(i == 3) {
            dayViewHolder.dayText.setText(context.getString(R.string.wed));
        }else if(i == 4) {
            dayViewHolder.dayText.setText(context.getString(R.string.thu));
        }else if(i == 5) {
            dayViewHolder.dayText.setText(context.getString(R.string.fri));
        }else {
            dayViewHolder.dayText.setText(context.getString(R.string.sat));
        }
        // A new list, so the DotAdapter built for an earlier bind keeps its own data and is not
        // overwritten.
        items=new ArrayList<>();
        loadDots(isSelected,i);
        // Each bind attaches a new layout manager and adapter, so a recycled holder drops the
        // previous day's dots.
        dayViewHolder.dotsRecycler.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL, false));
        DotAdapter dotsAdapter = new DotAdapter(context,items,isSelected,i, label);
        dayViewHolder.dotsRecycler.setAdapter(dotsAdapter);
        // Keeps the inner dot list out of nested scrolling with its parent.
        dayViewHolder.dotsRecycler.setNestedScrollingEnabled(false);
    }

    public class DayViewHolder extends RecyclerView.ViewHolder {
        private TextView dayText;
        private RecyclerView dotsRecycler;
        public DayViewHolder(@NonNull View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.tvDays);
            dotsRecycler = itemView.findViewById(R.id.recViewDots);
        }
    }
}
