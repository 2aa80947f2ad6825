package com.elbedex.wizapp.activities.matching;

/**
 * InjectableDetailActivity casts its component to this type to inject its MatchingDetailActivity.
 */
public interface DetailActivityInjector {
    void injectMatchingDetailActivity(MatchingDetailActivity matchingDetailActivity);
}
