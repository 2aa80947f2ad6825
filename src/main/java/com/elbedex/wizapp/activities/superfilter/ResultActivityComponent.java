/*
 * Declares a hook for injecting SuperFilterResultActivity through its generated component.
 */
package com.elbedex.wizapp.activities.superfilter;

public interface ResultActivityComponent {
    void injectResultActivity(SuperFilterResultActivity superFilterResultActivity);
}
