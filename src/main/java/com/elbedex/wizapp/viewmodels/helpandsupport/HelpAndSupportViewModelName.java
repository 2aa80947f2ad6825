/*
 * Returns the fully qualified name of HelpAndSupportViewModel as a constant string.
 */
package com.elbedex.wizapp.viewmodels.helpandsupport;

public final class HelpAndSupportViewModelName {
    public static String getClassName() {
        return "com.elbedex.wizapp.viewmodels.helpandsupport.HelpAndSupportViewModel";
    }
}
