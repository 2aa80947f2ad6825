package com.elbedex.wizapp.utils.helpers;

public class ConversionUtils {

    /**
     * The whole number written in value (surrounding spaces allowed), or 0 when it holds none.
     */
    public static int stringToInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }
}
