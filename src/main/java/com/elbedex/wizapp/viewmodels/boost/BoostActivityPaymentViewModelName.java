/*
 * Supplies the fully qualified class name of the activity payment view model.
 */
package com.elbedex.wizapp.viewmodels.boost;

public final class BoostActivityPaymentViewModelName {
    public static String getClassName() {
        return "com.elbedex.wizapp.viewmodels.boost.BoostActivityPaymentViewModel";
    }
}
