/*
 * The activity component is cast to this type to inject UserProfileActivity.
 */
package com.elbedex.wizapp.activities.profile.update0422;

public interface UserProfileActivityInjector {
    void injectUserProfileActivity(UserProfileActivity activity);
}
