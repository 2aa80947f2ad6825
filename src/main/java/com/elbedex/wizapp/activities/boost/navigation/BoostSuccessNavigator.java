/*
 * Starts the boost success screen, passing the given text in the title extra, then applies the
 * slide-in transition.
 */
package com.elbedex.wizapp.activities.boost.navigation;

import android.app.Activity;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.boost.BoostSuccessfulActivity;

public class BoostSuccessNavigator {
    public static void open(Activity activityFrom, String boostTitle) {
        Intent intentBoostSuccess = new Intent(activityFrom, BoostSuccessfulActivity.class);
        intentBoostSuccess.putExtra("title", boostTitle);
        activityFrom.startActivity(intentBoostSuccess);
        activityFrom.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }
}
