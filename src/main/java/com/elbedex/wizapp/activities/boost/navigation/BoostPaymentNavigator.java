/*
 * Starts the activity boost payment screen for an activity id passed in the activityId extra,
 * either plainly or for a result, then applies the slide-in transition.
 */
package com.elbedex.wizapp.activities.boost.navigation;

import android.app.Activity;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.boost.BoostActivityPaymentActivity;

public class BoostPaymentNavigator {
    public static void open(Activity activityFrom, int activityId) {
        // Passes request code 0, which sends openForResult down the plain startActivity branch.
        openForResult(activityFrom, activityId, 0);
    }

    public static void openForResult(Activity activityFrom, int activityId, int requestCode) {
        Intent intentBoostPayment = new Intent(activityFrom, BoostActivityPaymentActivity.class);
        intentBoostPayment.putExtra("activityId", activityId);
        // A result is requested only for a positive code. For example, openForResult(a, 5, 0) and
        // openForResult(a, 5, -1) both start the screen without a result.
        if (requestCode > 0)
            activityFrom.startActivityForResult(intentBoostPayment, requestCode);
        else
            activityFrom.startActivity(intentBoostPayment);

        activityFrom.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }
}
