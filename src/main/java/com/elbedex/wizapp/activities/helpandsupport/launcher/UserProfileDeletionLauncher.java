/*
 * Opens UserProfileDeletionActivity from the given activity, sliding the new screen in from the
 * right and playing the exit animation on the current one.
 */
package com.elbedex.wizapp.activities.helpandsupport.launcher;

import android.app.Activity;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.helpandsupport.UserProfileDeletionActivity;

public class UserProfileDeletionLauncher {

    public static void start(Activity context) {
        context.startActivity(new Intent(context, UserProfileDeletionActivity.class));
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }

}
