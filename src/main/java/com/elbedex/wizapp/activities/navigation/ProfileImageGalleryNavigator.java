/*
 * Opens ProfileImageGalleryActivity with no extras, then replaces the default launch animation
 * with the slide-in-right entry and the exit animation.
 */
package com.elbedex.wizapp.activities.navigation;

import android.app.Activity;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.profile.ProfileImageGalleryActivity;

public class ProfileImageGalleryNavigator {
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, ProfileImageGalleryActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }
}
