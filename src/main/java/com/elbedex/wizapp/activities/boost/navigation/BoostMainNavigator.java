/*
 * Starts the main boost screen and tells it which tab to show through the boost_report_tab_index
 * extra.
 */
package com.elbedex.wizapp.activities.boost.navigation;

import android.app.Activity;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.boost.BoostMainActivity;

public class BoostMainNavigator {
     public static void open(Activity activityFrom) {
        // A plain open asks for tab 0; how an index maps to a tab is decided by the screen that
        // reads it.
        openWithTab(activityFrom, 0);
    }

    public static void openWithTab(Activity activityFrom, int tabIndex) {
        Intent intentBoostMain = new Intent(activityFrom, BoostMainActivity.class);
        intentBoostMain.putExtra("boost_report_tab_index", tabIndex);
        activityFrom.startActivity(intentBoostMain);
        activityFrom.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }

}
