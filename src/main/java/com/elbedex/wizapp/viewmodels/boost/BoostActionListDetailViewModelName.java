/*
 * Supplies the fully qualified class name of the action list detail view model.
 */
package com.elbedex.wizapp.viewmodels.boost;

public final class BoostActionListDetailViewModelName {
    public static String getClassName() {
        return "com.elbedex.wizapp.viewmodels.boost.BoostActionListDetailViewModel";
    }
}
