/*
 * Supplies the fully qualified class name of the main options view model.
 */
package com.elbedex.wizapp.viewmodels.boost;

public final class BoostMainOptionsViewModelName {
    public static String getClassName() {
        return "com.elbedex.wizapp.viewmodels.boost.BoostMainOptionsViewModel";
    }
}
