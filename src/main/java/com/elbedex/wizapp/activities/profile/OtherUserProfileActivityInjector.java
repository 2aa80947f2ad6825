/*
 * Declares the hook BaseProfileActivity calls to inject OtherUserProfileActivity.
 */
package com.elbedex.wizapp.activities.profile;

public interface OtherUserProfileActivityInjector {
    void injectActivity(OtherUserProfileActivity activity);
}
