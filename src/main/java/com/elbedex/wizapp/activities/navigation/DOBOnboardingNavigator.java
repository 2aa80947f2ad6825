/*
 * Opens DOBOnboardingActivity with the caller's origin in the "from" extra, then plays the
 * slide-in-right transition.
 */
package com.elbedex.wizapp.activities.navigation;

import android.app.Activity;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.profile.update0422.DOBOnboardingActivity;

public class DOBOnboardingNavigator {

    public static void launch(Activity activity, String from) {
        Intent intent = new Intent(activity, DOBOnboardingActivity.class);
        intent.putExtra("from", from);
        activity.startActivity(intent);
        // This call must come after startActivity, because it overrides the animation of the
        // launch that has just begun.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }

}
