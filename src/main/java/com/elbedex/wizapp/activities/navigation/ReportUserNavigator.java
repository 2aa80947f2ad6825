/*
 * Opens the report screen for one user, with a name and a report type, and waits for a result only
 * when a nonzero request code is given.
 */
package com.elbedex.wizapp.activities.navigation;

import android.app.Activity;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.ReportUserActivity;

public class ReportUserNavigator {

    public static void launch(Activity activity, int userId, String name, int reportType, int requestCode) {
        Intent intent = new Intent(activity, ReportUserActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("name", name);
        intent.putExtra("reportType", reportType);
        // Zero means no result is expected. For example, requestCode 0 takes the plain
        // startActivity path and never reaches onActivityResult.
        if (requestCode != 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        // The transition is applied after either launch path.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }
}
