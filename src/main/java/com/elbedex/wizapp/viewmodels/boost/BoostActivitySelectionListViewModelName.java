/*
 * Supplies the fully qualified class name of the activity selection list view model.
 */
package com.elbedex.wizapp.viewmodels.boost;

public final class BoostActivitySelectionListViewModelName {
    public static String getClassName() {
        return "com.elbedex.wizapp.viewmodels.boost.BoostActivitySelectionListViewModel";
    }
}
