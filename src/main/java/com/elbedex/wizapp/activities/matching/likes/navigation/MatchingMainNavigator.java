/*
 * Opens the main matching screen at a given tab index, either from an activity with a slide
 * transition or from any context in a new task.
 */
package com.elbedex.wizapp.activities.matching.likes.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.matching.MatchingMainActivity;

/**
 * A class for easy navigation action as needed
 */
public class MatchingMainNavigator {

    public static void openMainTab(Activity activity, Integer matchingTabIndex) {
        Intent intent = new Intent(activity, MatchingMainActivity.class);
        intent.putExtra("matching_tab_index", matchingTabIndex);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }

    public static void openMainTabNewTask(Context context, Integer matchingTabIndex) {
        Intent intent = new Intent(context, MatchingMainActivity.class);
        intent.putExtra("matching_tab_index", matchingTabIndex);
        // Android requires this flag when starting an activity from a context that is not an
        // Activity; no transition is run here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
