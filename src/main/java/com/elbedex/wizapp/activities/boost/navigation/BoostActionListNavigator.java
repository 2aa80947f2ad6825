/*
 * Starts the boost action list detail screen with a list that is already loaded, then plays the
 * slide-in transition.
 */
package com.elbedex.wizapp.activities.boost.navigation;

import android.app.Activity;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.boost.BoostActionListDetailActivity;
import com.elbedex.wizapp.activities.boost.model.BoostActionListData;

public class BoostActionListNavigator {
    public static void openActionListDetail(Activity activityFrom, BoostActionListData boostActionListData){
        Intent intentActionListDetail = new Intent(activityFrom, BoostActionListDetailActivity.class);
        // The whole object graph is serialized into the extra. Every object reachable from it,
        // including the metadata map values, must be serializable, or starting the screen fails.
        intentActionListDetail.putExtra("boost_action_list_data", boostActionListData);
        activityFrom.startActivity(intentActionListDetail);
        activityFrom.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }
}
