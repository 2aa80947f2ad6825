/*
 * Lets a caller receive the nearby-people fragment once it is ready.
 */
package com.elbedex.wizapp.activities.matching.connections;

public interface PeopleNearbyCallback {
    void onNearbyReady(PeopleNearbyFragment fragment);
}
