/*
 * Maps boost data to Android string resource ids for display. One pair of parallel arrays gives
 * the tab positions and their titles, and two lookups turn status and type codes into labels.
 */
package com.elbedex.wizapp.activities.boost.label;

import androidx.annotation.StringRes;

import com.elbedex.SwiftSpar.R;

public class BoostLabels {
    /**
     * Entries match titleResIds by position, so tab 0 is titled with R.string.boost and tab 1 with
     * R.string.boost_report.
     */
    public static final Integer[] tabIndices = {0, 1};
    @StringRes
    public static final int[] titleResIds = {R.string.boost, R.string.boost_report};

    @StringRes
    public static int statusLabel(String status) {
        // Matching is exact and case-sensitive, so "ongoing" falls through to the unknown label. A
        // null status throws NullPointerException, because Java switches on a String.
        switch (status) {
            case "ONGOING":
                return R.string.ongoing;
            case "COMPLETED":
                return R.string.completed;
            default:
                 return R.string.unknown;
        }
    }

    @StringRes
    public static int typeLabel(String type) {
        switch (type) {
            case "PROFILE":
                return R.string.profile;
            case "COMMUNITY":
                return R.string.community;
            case "ACTIVITY":
                return R.string.activity;
            default:
                return R.string.unknown;
        }
    }
}
