/*
 * Supplies the fully qualified class name of the report-with-action view model.
 */
package com.elbedex.wizapp.viewmodels.boost;

public final class BoostReportWithActionViewModelName {
    public static String getClassName() {
        return "com.elbedex.wizapp.viewmodels.boost.BoostReportWithActionViewModel";
    }
}
