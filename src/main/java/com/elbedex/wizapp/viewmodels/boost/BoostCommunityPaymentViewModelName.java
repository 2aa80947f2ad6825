/*
 * Supplies the fully qualified class name of the community payment view model.
 */
package com.elbedex.wizapp.viewmodels.boost;

public final class BoostCommunityPaymentViewModelName {
    public static String getClassName() {
        return "com.elbedex.wizapp.viewmodels.boost.BoostCommunityPaymentViewModel";
    }
}
