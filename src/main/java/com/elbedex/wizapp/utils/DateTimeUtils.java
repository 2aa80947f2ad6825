package com.elbedex.wizapp.utils;

import java.util.TimeZone;

public class DateTimeUtils {

    /**
     * The id of the device's time zone, e.g. "Europe/Paris".
     */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
