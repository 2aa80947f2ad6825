/*
 * Builds its whole layout once in the constructor: a header with arrows and title, a weekday row,
 * and six rows of seven day cells. After that, only render() changes what is shown. State is the
 * visible month, the selectable bounds and the picked start and end. showMonth, onDayClicked and
 * the public setters change that state and then call render, which repaints the title, arrow
 * colours, cell text, colours and click listeners.
 */
package com.elbedex.wizapp.utils.calendardaterangepicker.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A month calendar on which the user picks a range of days: the first tap sets the start, the
 * next tap on the same or a later day sets the end, and a tap after that starts a new range.
 * Arrows page through the months; days outside the selectable range cannot be picked.
 * The start is returned at 00:00 of its day, the end at 23:59:59.999 of its day.
 */
public class DateRangeCalendarView extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#2E7CF6");
    private static final int COLOR_IN_RANGE = Color.parseColor("#D5E5FD");
    private static final int COLOR_TEXT = Color.parseColor("#222222");
    private static final int COLOR_DISABLED = Color.parseColor("#BBBBBB");

    private final TextView monthTitle;
    private final TextView previousMonth;
    private final TextView nextMonth;
    /**
     * Collects every TextView made by makeText, including the header, weekday names and day cells,
     * so setFonts can restyle them all.
     */
    private final List<TextView> textViews = new ArrayList<>();
    /**
     * Six weeks of seven cells fit any month; a 31-day month starting on Saturday needs exactly
     * six rows.
     */
    private final TextView[] dayCells = new TextView[42];

    /**
     * Always the first of a month at 00:00, and render lays out the grid from it.
     */
    private Calendar visibleMonth;
    private Calendar minDate;
    private Calendar maxDate;
    /**
     * startDate is held at 00:00 and endDate at 23:59:59.999. endDate is null while only a start
     * is picked.
     */
    private Calendar startDate;
    private Calendar endDate;
    private CalendarListener calendarListener;

    public DateRangeCalendarView(Context context) {
        this(context, null);
    }

    public DateRangeCalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        previousMonth = makeText("\u2039", 22);
        nextMonth = makeText("\u203A", 22);
        monthTitle = makeText("", 16);
        header.addView(previousMonth, new LayoutParams(dp(48), dp(40)));
        header.addView(monthTitle, new LayoutParams(0, dp(40), 1));
        header.addView(nextMonth, new LayoutParams(dp(48), dp(40)));
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        previousMonth.setOnClickListener(v -> showMonth(-1));
        nextMonth.setOnClickListener(v -> showMonth(1));

        LinearLayout weekDays = new LinearLayout(context);
        // getShortWeekdays is indexed by the Calendar day constants, with index 0 unused, so
        // SUNDAY (1) to SATURDAY (7) reads the seven names in order.
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            TextView name = makeText(names[day], 12);
            name.setTextColor(COLOR_DISABLED);
            weekDays.addView(name, new LayoutParams(0, dp(32), 1));
        }
        addView(weekDays, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        for (int week = 0; week < 6; week++) {
            LinearLayout row = new LinearLayout(context);
            for (int day = 0; day < 7; day++) {
                TextView cell = makeText("", 14);
                // Cell index is week * 7 + day; for example, the third week's Monday is 2 * 7 + 1
                // = 15. render walks the array in this order, one day per cell.
                dayCells[week * 7 + day] = cell;
                row.addView(cell, new LayoutParams(0, dp(40), 1));
            }
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // By default, days from the first of the month 30 years ago to the end of today's date 30
        // years ahead can be picked.
        minDate = CalendarUtils.getMinDate();
        maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, CalendarUtils.YEARS_BACK);
        maxDate = CalendarUtils.endOfDay(maxDate);
        visibleMonth = firstOfMonth(Calendar.getInstance());
        render();
    }

    private TextView makeText(String text, int sizeSp) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(COLOR_TEXT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textViews.add(textView);
        return textView;
    }

    private int dp(int value) {
        // Converts dp to pixels for this display, truncating to int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static Calendar firstOfMonth(Calendar day) {
        Calendar calendar = CalendarUtils.startOfDay(day);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar;
    }

    private void showMonth(int offset) {
        Calendar month = (Calendar) visibleMonth.clone();
        month.add(Calendar.MONTH, offset);
        // Refuses a page once the target month starts before minDate's month or after maxDate. For
        // example, with maxDate on 10 June, June is shown but July is not.
        if (month.before(firstOfMonth(minDate)) || month.after(maxDate)) return;
        visibleMonth = month;
        render();
    }

    private boolean isSelectable(Calendar day) {
        return !day.before(CalendarUtils.startOfDay(minDate)) && !day.after(maxDate);
    }

    private void render() {
        monthTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(visibleMonth.getTime()));
        // An arrow is only greyed here; showMonth itself refuses pages past the bounds.
        previousMonth.setTextColor(visibleMonth.after(firstOfMonth(minDate)) ? COLOR_TEXT : COLOR_DISABLED);
        Calendar next = (Calendar) visibleMonth.clone();
        next.add(Calendar.MONTH, 1);
        nextMonth.setTextColor(next.after(maxDate) ? COLOR_DISABLED : COLOR_TEXT);

        Calendar day = (Calendar) visibleMonth.clone();
        // Steps back to the Sunday on or before the first. A month starting on Wednesday
        // (DAY_OF_WEEK 4) goes back 3 days, and those leading cells stay blank.
        day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        for (TextView cell : dayCells) {
            final Calendar cellDay = (Calendar) day.clone();
            // Comparing the month alone is enough, because the cells start at most six days before
            // the first and end within six weeks of it.
            boolean inMonth = cellDay.get(Calendar.MONTH) == visibleMonth.get(Calendar.MONTH);
            cell.setText(inMonth ? String.valueOf(cellDay.get(Calendar.DAY_OF_MONTH)) : "");
            // Cells are reused across renders, so each is reset first; otherwise it would keep an
            // old colour or listener.
            cell.setBackgroundColor(Color.TRANSPARENT);
            cell.setOnClickListener(null);
            cell.setClickable(false);
            if (inMonth) {
                boolean selectable = isSelectable(cellDay);
                // Compared by calendar day, because the cell is at 00:00 while endDate is at
                // 23:59:59.999.
                boolean isEdge = isSameDay(cellDay, startDate) || isSameDay(cellDay, endDate);
                // Strict comparisons exclude the start day, whose cell equals startDate. The end
                // day's cell is before endDate, so it also counts as in range, but isEdge takes
                // precedence below.
                boolean inRange = startDate != null && endDate != null && cellDay.after(startDate) && cellDay.before(endDate);
                if (isEdge) {
                    cell.setBackgroundColor(COLOR_SELECTED);
                    cell.setTextColor(Color.WHITE);
                } else {
                    if (inRange) cell.setBackgroundColor(COLOR_IN_RANGE);
                    cell.setTextColor(selectable ? COLOR_TEXT : COLOR_DISABLED);
                }
                // Only selectable days get a listener; others stay grey and inert, even inside a
                // picked range.
                if (selectable) cell.setOnClickListener(v -> onDayClicked(cellDay));
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private static boolean isSameDay(Calendar day, @Nullable Calendar other) {
        return other != null && day.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    private void onDayClicked(Calendar day) {
        // A new range starts when nothing is picked, when a range is already complete, or when the
        // tap is before the start. Otherwise the tap closes the range; a tap on the start day
        // itself gives a one-day range.
        if (startDate == null || endDate != null || day.before(startDate)) {
            startDate = CalendarUtils.startOfDay(day);
            endDate = null;
            render();
            // The listener gets clones from the getters, so changing them leaves the view's state
            // alone.
            if (calendarListener != null) calendarListener.onFirstDateSelected(getStartDate());
        } else {
            endDate = CalendarUtils.endOfDay(day);
            render();
            if (calendarListener != null) calendarListener.onDateRangeSelected(getStartDate(), getEndDate());
        }
    }

    public void setCalendarListener(CalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    public void setFonts(Typeface typeface) {
        for (TextView textView : textViews) {
            textView.setTypeface(typeface);
        }
    }

    /**
     * The first picked day, or null when nothing is picked.
     */
    @Nullable
    public Calendar getStartDate() {
        return startDate == null ? null : (Calendar) startDate.clone();
    }

    /**
     * The last picked day, or null while the range has no end.
     */
    @Nullable
    public Calendar getEndDate() {
        return endDate == null ? null : (Calendar) endDate.clone();
    }

    /**
     * Selects the days from start to end and shows the month of the start. The listener is not
     * told.
     */
    public void setSelectedDateRange(Calendar start, Calendar end) {
        startDate = CalendarUtils.startOfDay(start);
        // An end before the start is replaced by the start, giving a one-day range.
        endDate = CalendarUtils.endOfDay(end.before(start) ? start : end);
        visibleMonth = firstOfMonth(startDate);
        render();
    }

    public void resetAllSelectedViews() {
        startDate = null;
        endDate = null;
        render();
    }

    /**
     * Only the days from min to max can be picked, and only their months are shown.
     */
    public void setSelectableDateRange(Calendar min, Calendar max) {
        // Pulls the visible month inside the new bounds; for example, March moves to May when the
        // new min is in May. The picked range is left unchanged.
        minDate = CalendarUtils.startOfDay(min);
        maxDate = CalendarUtils.endOfDay(max);
        if (visibleMonth.before(firstOfMonth(minDate))) visibleMonth = firstOfMonth(minDate);
        if (visibleMonth.after(maxDate)) visibleMonth = firstOfMonth(maxDate);
        render();
    }
}
