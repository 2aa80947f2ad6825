package com.elbedex.wizapp.utils.calendardaterangepicker.customviews;

import java.util.Calendar;

public class CalendarUtils {

    /**
     * How many years back the calendar reaches by default.
     */
    static final int YEARS_BACK = 30;

    /**
     * The earliest day the calendar offers by default: the first of the month, YEARS_BACK years
     * ago, at midnight.
     */
    public static Calendar getMinDate() {
        Calendar calendar = startOfDay(Calendar.getInstance());
        calendar.add(Calendar.YEAR, -YEARS_BACK);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar;
    }

    /**
     * A copy of the day at 00:00:00.000.
     */
    static Calendar startOfDay(Calendar day) {
        Calendar calendar = (Calendar) day.clone();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * A copy of the day at 23:59:59.999.
     */
    static Calendar endOfDay(Calendar day) {
        Calendar calendar = startOfDay(day);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar;
    }
}
