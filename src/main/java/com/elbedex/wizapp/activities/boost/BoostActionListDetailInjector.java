/*
 * BaseBoostActionListDetailActivity casts its generated component to this type to inject itself.
 */
package com.elbedex.wizapp.activities.boost;

public interface BoostActionListDetailInjector {
    void injectActionListDetail(BoostActionListDetailActivity boostActionListDetailActivity);
}
