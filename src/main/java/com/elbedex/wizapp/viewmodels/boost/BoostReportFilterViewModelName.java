/*
 * Supplies the fully qualified class name of the report filter view model.
 */
package com.elbedex.wizapp.viewmodels.boost;

public final class BoostReportFilterViewModelName {
    public static String getClassName() {
        return "com.elbedex.wizapp.viewmodels.boost.BoostReportFilterViewModel";
    }
}
