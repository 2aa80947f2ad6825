/*
 * Starts the boost report filter screen with the current filter in the boost_report_filter_model
 * extra, and can wait for a result.
 */
package com.elbedex.wizapp.activities.boost.navigation;

import android.app.Activity;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.boost.BoostReportFilterActivity;
import com.elbedex.wizapp.activities.boost.label.BoostFilter;

public class BoostReportFilterNavigator {
     public static void open(Activity activityFrom, BoostFilter boostReportFilter, boolean forResult) {
        Intent intentBoostReportFilter = new Intent(activityFrom, BoostReportFilterActivity.class);
        intentBoostReportFilter.putExtra("boost_report_filter_model", boostReportFilter);
        // With forResult the request code is always 201, so the caller's onActivityResult must
        // check for 201 to recognise this screen's result.
        if (forResult) {
            activityFrom.startActivityForResult(intentBoostReportFilter, 201);
        } else {
            activityFrom.startActivity(intentBoostReportFilter);
        }
        activityFrom.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }
}
