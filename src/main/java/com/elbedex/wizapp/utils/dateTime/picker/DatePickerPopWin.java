/*
 * Builds three wheels with addWheel, each from a label array and a starting index: year, month,
 * then day. Their values are indices: the year's is an offset from minYear, the month's is
 * zero-based like Calendar.MONTH, and the day's is the day minus one. Changing the year or month
 * rebuilds the day labels for that month's length, and onConfirm turns the indices back into a
 * date.
 */
package com.elbedex.wizapp.utils.dateTime.picker;

import android.content.Context;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Wheel picker for a date between minYear and maxYear. The date given to dateChose ("yyyy-M-d"),
 * else today, is selected at first (or the nearest year in range); the day wheel follows the
 * length of the chosen month.
 */
public class DatePickerPopWin extends WheelPopWin {

    public interface OnDatePickedListener {
        /**
         * @param month    1 to 12
         * @param dateDesc the date as "yyyy-MM-dd"
         */
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }

    private final OnDatePickedListener listener;
    private final int minYear;
    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;

    private DatePickerPopWin(Builder builder) {
        super(builder);
        this.listener = builder.listener;
        this.minYear = builder.minYear;
        Calendar now = Calendar.getInstance();
        // A date that fails to parse, such as one with missing parts or non-numbers, falls back to
        // today.
        if (builder.dateChose != null) {
            try {
                String[] parts = builder.dateChose.split("-");
                // clear() zeroes the time fields so nothing of the current moment stays in the
                // parsed date.
                now.clear();
                // Calendar is lenient by default, so out-of-range parts roll over; "2023-2-30"
                // becomes 2 March 2023.
                now.set(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) - 1, Integer.parseInt(parts[2].trim()));
            } catch (RuntimeException e) {
                now = Calendar.getInstance();
            }
        }
        // The starting index is the year's offset; for example, 1990 with minYear 1900 gives index
        // 90.
        yearWheel = addWheel(range(builder.minYear, builder.maxYear, "%d"), now.get(Calendar.YEAR) - builder.minYear);
        monthWheel = addWheel(DateFormatSymbols.getInstance().getShortMonths(), now.get(Calendar.MONTH));
        // daysInMonth reads the year and month wheels, so the day wheel must be built after them.
        dayWheel = addWheel(range(1, daysInMonth(), "%d"), now.get(Calendar.DAY_OF_MONTH) - 1);
        // One listener serves both wheels because a month's length depends on both; February has
        // 29 days in 2024 but 28 in 2023.
        NumberPicker.OnValueChangeListener onMonthChanged =
                (picker, oldVal, newVal) -> setValues(dayWheel, range(1, daysInMonth(), "%d"), dayWheel.getValue());
        yearWheel.setOnValueChangedListener(onMonthChanged);
        monthWheel.setOnValueChangedListener(onMonthChanged);
    }

    private int daysInMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Day 1 is set after clear(), so getActualMaximum measures the chosen month itself.
        calendar.set(minYear + yearWheel.getValue(), monthWheel.getValue(), 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onConfirm() {
        int year = minYear + yearWheel.getValue();
        int month = monthWheel.getValue() + 1;
        int day = dayWheel.getValue() + 1;
        // %02d pads the month and day, so 2024, 3, 7 becomes "2024-03-07".
        listener.onDatePickCompleted(year, month, day, String.format("%d-%02d-%02d", year, month, day));
    }

    public static class Builder extends WheelPopWin.Builder<Builder> {
        private final OnDatePickedListener listener;
        private int minYear = 1900;
        /**
         * Next year at the time this Builder is created, unless maxYear is called.
         */
        private int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        private String dateChose;

        public Builder(Context context, OnDatePickedListener listener) {
            super(context);
            this.listener = listener;
        }

        public Builder minYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder maxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder dateChose(String dateChose) {
            this.dateChose = dateChose;
            return this;
        }

        public DatePickerPopWin build() {
            return new DatePickerPopWin(this);
        }
    }
}
