package com.elbedex.wizapp.activities.boost.fragment;

/**
 * The component returned by generatedComponent() in HiltReportFragmentBase is cast to this type.
 */
public interface ReportOptionsInjector {
    
    void inject(BoostReportFragment fragment);
}
