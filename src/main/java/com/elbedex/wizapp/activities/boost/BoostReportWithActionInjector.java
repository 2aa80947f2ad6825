/*
 * BaseBoostReportWithActionActivity casts its generated component to this type to inject itself.
 */
package com.elbedex.wizapp.activities.boost;

public interface BoostReportWithActionInjector {
    void injectReportWithAction(BoostReportWithActionActivity boostReportWithActionActivity);
}
