/*
 * Shows one row per DaySchedule with the day name, an on/off switch, an add button and a nested
 * list of that day's time slots. The constructors first overwrite each day's first slot with a
 * default 11:00 time. They then fill seven placeholder TimeSlotAdapter entries, and
 * onBindViewHolder replaces a day's entry with a real adapter whenever that day is on and has
 * slots. Toggling the switch edits the DaySchedule objects in place and posts UPDATE_WEEKS_LIST
 * with the whole list. The add button posts ADD_WEEK_TIMER, and updateWeek or setWeeks redraw rows
 * after the list is replaced.
 */
package com.elbedex.wizapp.adapters2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.activity.DaySchedule;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WeeklySlotsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    List<DaySchedule> weeks = new ArrayList<>();
    /**
     * Indexed by row position, with one entry per day. initInnerAdapters fills seven entries, so
     * the get and set calls by position work only for positions 0 to 6.
     */
    List<TimeSlotAdapter> innerAdapters;
    /**
     * When false, the divider shows and neither the add listener nor the switch listener is
     * attached.
     */
    public boolean editable = true;

    /**
     * Time string used both when a day's first slot is reset and when a day is switched on.
     */
    String defaultSlot = "";


    public WeeklySlotsAdapter(Context context, List<DaySchedule> weeks, String slot) {
        this.context = context;
        this.weeks = weeks;
        // defaultSlot must be set before applyDefaultTime, which copies it into each day.
        defaultSlot = defaultTimeText();
        applyDefaultTime();

        initInnerAdapters();
    }
    public WeeklySlotsAdapter(Context context, List<DaySchedule> weeks, String slot, boolean editable) {
        this.context = context;
        this.weeks = weeks;
        defaultSlot = defaultTimeText();
        // Set before initInnerAdapters so the placeholders get the same removable flag; the other
        // constructor leaves it true.
        this.editable = editable;
        applyDefaultTime();

        initInnerAdapters();
    }

    // One placeholder adapter per day of the week
    private void initInnerAdapters() {
        innerAdapters = new ArrayList<>();

        innerAdapters.add(new TimeSlotAdapter(editable));
        innerAdapters.add(new TimeSlotAdapter(editable));
        innerAdapters.add(new TimeSlotAdapter(editable));
        innerAdapters.add(new TimeSlotAdapter(editable));
        innerAdapters.add(new TimeSlotAdapter(editable));
        innerAdapters.add(new TimeSlotAdapter(editable));
        innerAdapters.add(new TimeSlotAdapter(editable));

    }

    /**
     * Builds 11:00 on today's date and formats it with the device locale, then upper-cases it. In
     * an English locale this gives "11:00 AM".
     */
    private String defaultTimeText() {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 11);
        calendar.set(Calendar.MINUTE, 00);

        SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
        return format.format(calendar.getTime()).toUpperCase();
    }

    /**
     * For each day with at least one slot, copies the slots, puts defaultSlot at index 0 and
     * stores the copy back. Later slots are kept, and days with no slots are left alone. For
     * example, ["08:15 PM", "09:00 PM"] becomes ["11:00 AM", "09:00 PM"].
     */
    private void applyDefaultTime() {
        for (int i=0; i<weeks.size(); i++) {

            List<String> slots = new ArrayList<>(weeks.get(i).getTimeSlots());
            if (slots.size() > 0) {
                slots.set(0, defaultSlot);
                weeks.get(i).setTimeSlots(slots);
            }

        }
    }

    /**
     * Swaps in the new list and redraws only that row. The rebind of that row builds a fresh inner
     * adapter if the day is on and has slots.
     */
    public void updateWeek(List<DaySchedule> weeks, int position) {
        this.weeks = weeks;
        notifyItemChanged(position);
        innerAdapters.get(position).notifyDataSetChanged();
    }


    public void setWeeks(List<DaySchedule> weeks) {
        this.weeks = weeks;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return weeks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WeeklyViewHolder viewHolder = (WeeklyViewHolder) holder;

        // The divider shows only in read-only mode.
        viewHolder.divider.setVisibility(editable ? View.GONE: View.VISIBLE);

        if (editable) {


            viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the switch state at click time, which bind or the user has set; for a
                    // day that is off, the p_enable_switch alert shows instead of an event. The
                    // cast requires context to be an Activity.
                    if (viewHolder.toggle.isChecked()) {
                        EventBus.getDefault().post(new ContentItem("ADD_WEEK_TIMER", position));
                    } else {
                        AppUtils.showAlert((Activity) context, context.getString(R.string.p_enable_switch));
                    }
                }
            });
        }

        viewHolder.dayLabel.setText(weeks.get(position).getDay());
        // Reads the day's saved switch state, not the switch left from this view's earlier bind.
        if (weeks.get(position).isSwitch()) {
            // A day that is on but has null or empty slots shows the default label instead of a
            // list.
            if(weeks.get(position).getTimeSlots() == null || weeks.get(position).getTimeSlots().size() == 0) {
                viewHolder.slotList.setVisibility(View.GONE);
                viewHolder.defaultLabel.setVisibility(View.VISIBLE);

            } else {
                // A new adapter is built on every bind so the nested list reflects the day's
                // current slots. It is stored so that updateWeek can notify it.
                innerAdapters.set(position, new TimeSlotAdapter(context, weeks.get(position).getTimeSlots(), position, editable));
                viewHolder.slotList.setAdapter(innerAdapters.get(position));
                viewHolder.slotList.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the label's space in the row layout.
                viewHolder.defaultLabel.setVisibility(View.INVISIBLE);

            }

        } else {
            viewHolder.slotList.setVisibility(View.GONE);
            viewHolder.defaultLabel.setVisibility(View.VISIBLE);

        }
        if (editable) {

            // This listener is attached before setChecked below, so it ignores changes that only
            // match the day's saved switch state.
            viewHolder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b == weeks.get(position).isSwitch()) {
                        return;
                    }
                    // Turning on resets the day to a single defaultSlot entry and drops any
                    // earlier slots. Turning off replaces the slots with an empty list.
                    if (b) {
                        viewHolder.defaultLabel.setVisibility(View.INVISIBLE);
                        List<String> times = new ArrayList<>();
                        times.add(defaultSlot);

                        weeks.get(position).setTimeSlots(times);

                        innerAdapters.set(position, new TimeSlotAdapter(context, weeks.get(position).getTimeSlots(), position, editable));
                        viewHolder.slotList.setAdapter(innerAdapters.get(position));
                        viewHolder.slotList.setVisibility(View.VISIBLE);
                        weeks.get(position).setSwitch(true);
                    } else {
                        viewHolder.defaultLabel.setVisibility(View.VISIBLE);
                        weeks.get(position).setTimeSlots(new ArrayList<String>());
                        viewHolder.slotList.setVisibility(View.GONE);
                        weeks.get(position).setSwitch(false);
                    }

                    // Posts the shared list after changing it in place, so the subscriber sees
                    // this day's new switch state and slots.
                    EventBus.getDefault().post(new ContentItem(weeks, "UPDATE_WEEKS_LIST", true));
                }
            });
        }


        // Runs after the listener is attached. The value passed always equals the day's saved
        // state, so the listener returns without posting or changing anything.
        if (weeks.get(position).isSwitch()) {
            viewHolder.toggle.setChecked(true);
        } else {
            viewHolder.toggle.setChecked(false);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_weekly_external, parent, false);
        return new WeeklyViewHolder(view);
    }

    public class WeeklyViewHolder extends RecyclerView.ViewHolder {

        ImageView addButton;
        TextView dayLabel;
        TextView defaultLabel;
        RecyclerView slotList;
        SwitchCompat toggle;
        View divider;

        public WeeklyViewHolder(@NonNull View itemView) {
            super(itemView);

            addButton = itemView.findViewById(R.id.ivAdd);
            dayLabel = itemView.findViewById(R.id.tvDay);
            defaultLabel = itemView.findViewById(R.id.tvDefault);
            slotList = itemView.findViewById(R.id.rcvTimeSlots);
            toggle = itemView.findViewById(R.id.switchTime);
            divider = itemView.findViewById(R.id.view);
        }
    }
}
