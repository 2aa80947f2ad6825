package com.elbedex.wizapp.activities.matching;

/**
 * InjectableConnectionProgressActivity casts its component to this type to inject its
 * MatchingConnectionProgressActivity.
 */
public interface ConnectionProgressActivityInjector {
    void injectMatchingConnectionProgressActivity(MatchingConnectionProgressActivity matchingConnectionProgressActivity);
}
