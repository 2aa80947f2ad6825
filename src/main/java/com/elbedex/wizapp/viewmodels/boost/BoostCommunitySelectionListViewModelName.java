/*
 * Supplies the fully qualified class name of the community selection list view model.
 */
package com.elbedex.wizapp.viewmodels.boost;

public final class BoostCommunitySelectionListViewModelName {
    public static String getClassName() {
        return "com.elbedex.wizapp.viewmodels.boost.BoostCommunitySelectionListViewModel";
    }
}
