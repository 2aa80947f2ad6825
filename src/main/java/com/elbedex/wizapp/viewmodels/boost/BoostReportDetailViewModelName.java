/*
 * Supplies the fully qualified class name of the report detail view model.
 */
package com.elbedex.wizapp.viewmodels.boost;

public final class BoostReportDetailViewModelName {
    public static String getClassName() {
        return "com.elbedex.wizapp.viewmodels.boost.BoostReportDetailViewModel";
    }
}
