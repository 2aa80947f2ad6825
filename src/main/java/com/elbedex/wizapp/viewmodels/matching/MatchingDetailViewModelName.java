/*
 * Holds the detail view model's fully qualified class name as a constant string.
 */
package com.elbedex.wizapp.viewmodels.matching;

public final class MatchingDetailViewModelName {

    public static String getClassName() {
        return "com.elbedex.wizapp.viewmodels.matching.MatchingDetailViewModel";
    }
}
