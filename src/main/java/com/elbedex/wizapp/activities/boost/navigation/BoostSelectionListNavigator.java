/*
 * Starts the activity selection list for boosting with no extras, and sets the slide-in and exit
 * animations for that launch.
 */
package com.elbedex.wizapp.activities.boost.navigation;

import android.app.Activity;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.boost.BoostActivitySelectionListActivity;

public class BoostSelectionListNavigator {
    public static void open(Activity activityFrom){
        Intent intentSelectionList = new Intent(activityFrom, BoostActivitySelectionListActivity.class);
        activityFrom.startActivity(intentSelectionList);
        activityFrom.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }
}
