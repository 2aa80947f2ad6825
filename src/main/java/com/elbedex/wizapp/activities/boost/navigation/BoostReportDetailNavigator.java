/*
 * Starts the boost report detail screen for one boost action, passing its id, date range and boost
 * type as extras.
 */
package com.elbedex.wizapp.activities.boost.navigation;

import android.app.Activity;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.boost.BoostReportDetailActivity;

public class BoostReportDetailNavigator {
     public static void open(Activity activityFrom, int boostActionId, String startDate, String endDate, String boostType) {
        Intent intentBoostReportDetail = new Intent(activityFrom, BoostReportDetailActivity.class);
        // The keys boostActionId, startDate, endDate and boost_type must match what the detail
        // screen reads. The with-action navigator uses the same four keys for its own screen. The
        // date strings go in exactly as given, without any check.
        intentBoostReportDetail.putExtra("boostActionId", boostActionId);
        intentBoostReportDetail.putExtra("startDate", startDate);
        intentBoostReportDetail.putExtra("endDate", endDate);
        intentBoostReportDetail.putExtra("boost_type", boostType);
        activityFrom.startActivity(intentBoostReportDetail);
        activityFrom.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }
}
