package com.elbedex.wizapp.viewmodels.boost;

/**
 * Fully qualified name of BoostReportOptionsViewModel, as a plain string constant.
 */
public final class BoostReportOptionsViewModelName {
    public static String getClassName() {
        return "com.elbedex.wizapp.viewmodels.boost.BoostReportOptionsViewModel";
    }
}
