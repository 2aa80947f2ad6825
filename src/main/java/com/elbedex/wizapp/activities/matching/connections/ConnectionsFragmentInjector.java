package com.elbedex.wizapp.activities.matching.connections;

/**
 * HiltBaseFragmentA casts the object returned by generatedComponent() to this type.
 */
public interface ConnectionsFragmentInjector {
    void inject(MatchingConnectionsFragment fragment);
}
