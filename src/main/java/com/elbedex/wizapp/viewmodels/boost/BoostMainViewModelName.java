/*
 * Supplies the fully qualified class name of the main boost view model.
 */
package com.elbedex.wizapp.viewmodels.boost;

public final class BoostMainViewModelName {
    public static String getClassName() {
        return "com.elbedex.wizapp.viewmodels.boost.BoostMainViewModel";
    }
}
