/*
 * Starts the community selection list for boosting with no extras, then sets the slide-in and exit
 * animations for that transition.
 */
package com.elbedex.wizapp.activities.boost.navigation;

import android.app.Activity;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.boost.BoostCommunitySelectionListActivity;

public class BoostCommunitySelectionNavigator {
    public static void open(Activity activityFrom){
        Intent intentCommunitySelection = new Intent(activityFrom, BoostCommunitySelectionListActivity.class);
        activityFrom.startActivity(intentCommunitySelection);
        // The call must come after startActivity so that the animations apply to this launch.
        activityFrom.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }
}
