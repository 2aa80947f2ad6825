package com.elbedex.wizapp.utils.status;

/**
 * The local notification about the matching status: its key in the local notification map of
 * AppPreferences, stored once the user has opened the matching filters.
 */
public class MatchingStatus {
    public static final String KEY = "matching_status";
}
