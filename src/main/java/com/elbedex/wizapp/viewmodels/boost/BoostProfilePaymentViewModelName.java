/*
 * Supplies the fully qualified class name of the profile payment view model.
 */
package com.elbedex.wizapp.viewmodels.boost;

public final class BoostProfilePaymentViewModelName {
    public static String getClassName() {
        return "com.elbedex.wizapp.viewmodels.boost.BoostProfilePaymentViewModel";
    }
}
