/*
 * Declares one callback that receives a LikesFragment through onLikesFragmentReady.
 */
package com.elbedex.wizapp.activities.matching.connections;

public interface LikesFragmentListener {
    void onLikesFragmentReady(LikesFragment fragment);
}
