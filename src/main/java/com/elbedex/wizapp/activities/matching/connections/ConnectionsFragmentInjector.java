package com.elbedex.wizapp.activities.matching.connections;

/**
 * HiltBaseFragmentA casts the object returned by I() to this type.
 */
public interface ConnectionsFragmentInjector {
    void inject(MatchingConnectionsFragment fragment);
}
