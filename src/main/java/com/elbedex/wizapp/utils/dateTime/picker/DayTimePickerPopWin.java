package com.elbedex.wizapp.utils.dateTime.picker;

import android.content.Context;
import android.widget.NumberPicker;

import com.elbedex.SwiftSpar.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Wheel picker for a day of the week and a time of day on a 12-hour clock. The day is returned as
 * the app's short day name (R.string.sun ... R.string.sat), the AM/PM marker as the default
 * locale's.
 */
public class DayTimePickerPopWin extends WheelPopWin {

    public interface OnDayTimePickListener {
        /**
         * @param hour 1 to 12
         * @param time the time as "hh:mm AM_PM"
         * @param day  the short day name
         */
        void onDayTimePickCompleted(int hour, int minute, String AM_PM, String time, String day);
    }

    private final OnDayTimePickListener listener;
    private final String[] amPmValues = DateFormatSymbols.getInstance().getAmPmStrings();
    private final String[] dayValues;
    private final NumberPicker dayWheel;
    private final NumberPicker hourWheel;
    private final NumberPicker minuteWheel;
    private final NumberPicker amPmWheel;

    private DayTimePickerPopWin(Builder builder) {
        super(builder);
        this.listener = builder.listener;
        dayValues = new String[]{
                context.getString(R.string.sun), context.getString(R.string.mon),
                context.getString(R.string.tue), context.getString(R.string.wed),
                context.getString(R.string.thu), context.getString(R.string.fri),
                context.getString(R.string.sat)};
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR);
        dayWheel = addWheel(dayValues, now.get(Calendar.DAY_OF_WEEK) - 1);
        hourWheel = addWheel(range(1, 12, "%02d"), (hour == 0 ? 12 : hour) - 1);
        minuteWheel = addWheel(range(0, 59, "%02d"), now.get(Calendar.MINUTE));
        amPmWheel = addWheel(amPmValues, now.get(Calendar.AM_PM));
    }

    @Override
    protected void onConfirm() {
        int hour = hourWheel.getValue() + 1;
        int minute = minuteWheel.getValue();
        String amPm = amPmValues[amPmWheel.getValue()];
        listener.onDayTimePickCompleted(hour, minute, amPm, String.format("%02d:%02d %s", hour, minute, amPm),
                dayValues[dayWheel.getValue()]);
    }

    public static class Builder extends WheelPopWin.Builder<Builder> {
        private final OnDayTimePickListener listener;

        public Builder(Context context, OnDayTimePickListener listener) {
            super(context);
            this.listener = listener;
        }

        public DayTimePickerPopWin build() {
            return new DayTimePickerPopWin(this);
        }
    }
}
