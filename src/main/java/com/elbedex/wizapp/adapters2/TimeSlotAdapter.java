/*
 * Shows one day's time strings as rows with a remove button, re-formatting each time before
 * display. WeeklySlotsAdapter creates one per day, using the four-argument constructor for a real
 * list and the boolean constructor for empty placeholders. When removal is allowed, a remove tap
 * posts a REMOVE_WEEK_TIMER event with the day index and row position. The adapter never edits the
 * list itself.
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
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class TimeSlotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> slots = new ArrayList<>();
    /**
     * Index of the day this list belongs to, sent in remove events; stays -1 unless the
     * four-argument constructor sets it.
     */
    private int weekIndex = -1;
    public boolean removable = true;
    /**
     * Only the four-argument constructor sets prefs and the list. The other constructors leave
     * slots empty, so onBindViewHolder and formatTime never run for them.
     */
    private AppPreferences prefs;

    // Re-formats the time text in the user's chosen language
    private String formatTime(String item) {
        try {
            // Parses with the device's default locale, so the stored AM/PM text must match that
            // locale. The Date is then formatted again with the selected language tag. Any parse
            // or format exception is caught and returns an empty string, which leaves that row's
            // text blank.
            SimpleDateFormat date = new SimpleDateFormat("hh:mm aa");
            Date time = date.parse(item);

            SimpleDateFormat time12 = new SimpleDateFormat("hh:mm aa", Locale.forLanguageTag(prefs.getSelectedLanguage()));
            String s = time12.format(time);
            return s;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public TimeSlotAdapter() {

    }

    public TimeSlotAdapter(Context context, List<String> list, int weekIndex, boolean removable) {
        this.context = context;
        this.weekIndex = weekIndex;
        this.slots = list;
        this.removable = removable;
        prefs = new AppPreferences(context);
    }

    public TimeSlotAdapter(boolean removable) {
        this.removable = removable;
    }

    @Override
    public int getItemCount() {
        if (slots == null || slots.size() == 0) {
            return 0;
        } else return slots.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TimeSlotViewHolder viewHolder = (TimeSlotViewHolder) holder;
        String time = slots.get(position);
        // Each bind formats the string again; the stored list keeps its original text.
        viewHolder.timeText.setText(formatTime(time));

        viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When removable is false the button stays tappable, but a tap posts nothing.
                if (removable) {

                    EventBus.getDefault().post(new ContentItem("REMOVE_WEEK_TIMER", weekIndex, position));
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_weekly_internal, parent, false);
        return new TimeSlotViewHolder(view);
    }

    public class TimeSlotViewHolder extends RecyclerView.ViewHolder {

        private TextView timeText;
        private ImageButton removeButton;

        public TimeSlotViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tvMonthlyWeek);
            removeButton = itemView.findViewById(R.id.ibCross);
        }
    }
}
