/*
 * Lets the component inject dependencies into an OtherUserProfileFragment.
 */
package com.elbedex.wizapp.activities.profile.update0422.editprofile;

public interface ProfileFragmentInjector {
    void inject(OtherUserProfileFragment profileFragment);
}
