/*
 * Declares the method that the generated component is cast to so it can fill
 * ActivityTabsFragment's injected members.
 */
package com.elbedex.wizapp.activities.activitytabs.fragment;

public interface FragmentInjector {
    void inject(ActivityTabsFragment fragment);
}
