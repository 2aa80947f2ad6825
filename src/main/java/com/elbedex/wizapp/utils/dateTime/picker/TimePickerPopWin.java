package com.elbedex.wizapp.utils.dateTime.picker;

import android.content.Context;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Wheel picker for a time of day on a 12-hour clock. The AM/PM marker is the default locale's, so
 * "hh:mm a" parses the time string it returns.
 */
public class TimePickerPopWin extends WheelPopWin {

    public interface OnTimePickListener {
        /**
         * @param hour 1 to 12
         * @param time the time as "hh:mm AM_PM"
         */
        void onTimePickCompleted(int hour, int minute, String AM_PM, String time);
    }

    private final OnTimePickListener listener;
    private final String[] amPmValues = DateFormatSymbols.getInstance().getAmPmStrings();
    private final NumberPicker hourWheel;
    private final NumberPicker minuteWheel;
    private final NumberPicker amPmWheel;

    private TimePickerPopWin(Builder builder) {
        super(builder);
        this.listener = builder.listener;
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR);
        hourWheel = addWheel(range(1, 12, "%02d"), (hour == 0 ? 12 : hour) - 1);
        minuteWheel = addWheel(range(0, 59, "%02d"), now.get(Calendar.MINUTE));
        amPmWheel = addWheel(amPmValues, now.get(Calendar.AM_PM));
    }

    @Override
    protected void onConfirm() {
        int hour = hourWheel.getValue() + 1;
        int minute = minuteWheel.getValue();
        String amPm = amPmValues[amPmWheel.getValue()];
        listener.onTimePickCompleted(hour, minute, amPm, String.format("%02d:%02d %s", hour, minute, amPm));
    }

    public static class Builder extends WheelPopWin.Builder<Builder> {
        private final OnTimePickListener listener;

        public Builder(Context context, OnTimePickListener listener) {
            super(context);
            this.listener = listener;
        }

        public TimePickerPopWin build() {
            return new TimePickerPopWin(this);
        }
    }
}
