package com.elbedex.wizapp.activities.matching;

/**
 * InjectableConnectionResultActivity casts its component to this type to inject its
 * MatchingConnectionResultActivity.
 */
public interface ConnectionResultActivityInjector {
    void injectMatchingConnectionResultActivity(MatchingConnectionResultActivity matchingConnectionResultActivity);
}
