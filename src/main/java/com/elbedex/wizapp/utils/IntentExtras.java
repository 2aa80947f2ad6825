package com.elbedex.wizapp.utils;

/**
 * Names of intent extras shared by the screens that send and read them.
 */
public class IntentExtras {
    /**
     * A Bundle of further arguments, e.g. "from".
     */
    public static final String BUNDLE = "bundle";
}
