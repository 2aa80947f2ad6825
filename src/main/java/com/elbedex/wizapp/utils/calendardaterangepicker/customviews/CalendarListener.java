package com.elbedex.wizapp.utils.calendardaterangepicker.customviews;

import java.util.Calendar;

/**
 * Told when the user picks the first day of a range and when the range is complete.
 */
public interface CalendarListener {
    void onFirstDateSelected(Calendar startDate);

    void onDateRangeSelected(Calendar startDate, Calendar endDate);
}
