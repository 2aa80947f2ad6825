/*
 * Starts the profile boost payment screen with no extras and applies the slide-in transition.
 * Unlike the activity and community payment navigators, it has no for-result variant.
 */
package com.elbedex.wizapp.activities.boost.navigation;

import android.app.Activity;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.boost.BoostProfilePaymentActivity;

public class BoostProfilePaymentNavigator {
    public static void open(Activity activityFrom) {
        Intent intentBoostPayment = new Intent(activityFrom, BoostProfilePaymentActivity.class);
        activityFrom.startActivity(intentBoostPayment);
        activityFrom.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }
}
