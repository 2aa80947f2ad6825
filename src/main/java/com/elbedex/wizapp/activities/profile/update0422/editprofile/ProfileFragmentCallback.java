/*
 * Declares a callback that hands a ProfileFragment to its implementer.
 */
package com.elbedex.wizapp.activities.profile.update0422.editprofile;

public interface ProfileFragmentCallback {
    void handleProfileFragment(ProfileFragment fragment);
}
