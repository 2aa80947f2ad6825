/*
 * Declares the hook that HiltFilterActivity's generated component uses to inject
 * FilterMainActivity.
 */
package com.elbedex.wizapp.activities.superfilter;

public interface FilterActivityComponent {
    void injectFilterActivity(FilterMainActivity filterMainActivity);
}
