/*
 * Declares one callback that hands a MatchingViewsFragment to its implementer.
 */
package com.elbedex.wizapp.activities.matching.connections;

public interface ViewsFragmentCallback {
    void onFragmentReady(MatchingViewsFragment fragment);
}
