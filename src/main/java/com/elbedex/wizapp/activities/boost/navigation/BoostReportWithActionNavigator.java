/*
 * Starts the report-with-action screen for one boost action, sending the action id, the start and
 * end date strings and the boost type.
 */
package com.elbedex.wizapp.activities.boost.navigation;

import android.app.Activity;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.boost.BoostReportWithActionActivity;

public class BoostReportWithActionNavigator {
    public static void open(Activity activityFrom, int actionId, String startDate, String endDate, String boostType) {
        Intent intentBoostAction = new Intent(activityFrom, BoostReportWithActionActivity.class);
        // The extra keys are the same as the report detail navigator's, so both screens read the
        // same names. The id goes in as boostActionId even though the parameter is called
        // actionId.
        intentBoostAction.putExtra("boostActionId", actionId);
        intentBoostAction.putExtra("startDate", startDate);
        intentBoostAction.putExtra("endDate", endDate);
        intentBoostAction.putExtra("boost_type", boostType);
        activityFrom.startActivity(intentBoostAction);
        activityFrom.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }
}
