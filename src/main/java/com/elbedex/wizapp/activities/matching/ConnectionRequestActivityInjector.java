package com.elbedex.wizapp.activities.matching;

/**
 * InjectableConnectionRequestActivity casts its component to this type to inject its
 * MatchingConnectionRequestActivity.
 */
public interface ConnectionRequestActivityInjector {
    void injectMatchingConnectionRequestActivity(MatchingConnectionRequestActivity matchingConnectionRequestActivity);
}
