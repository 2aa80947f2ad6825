package com.elbedex.wizapp.activities.matching;

/**
 * InjectableMatchingMainActivity casts its component to this type to inject its
 * MatchingMainActivity.
 */
public interface MatchingMainActivityInjector {
    void injectMatchingMainActivity(MatchingMainActivity matchingMainActivity);
}
