/*
 * Starts the community boost payment screen for a community id, either as a plain launch or for a
 * result, then applies the slide-in and exit animations.
 */
package com.elbedex.wizapp.activities.boost.navigation;

import android.app.Activity;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.boost.BoostCommunityPaymentActivity;

public class BoostCommunityPaymentNavigator {
    /**
     * Delegates with request code 0, which openForResult treats as a plain startActivity.
     */
    public static void open(Activity activityFrom, int communityId) {
        openForResult(activityFrom, communityId, 0);
    }

    public static void openForResult(Activity activityFrom, int communityId, int requestCode) {
        Intent intentBoostPayment = new Intent(activityFrom, BoostCommunityPaymentActivity.class);
        intentBoostPayment.putExtra("communityId", communityId);
        // Only a positive request code asks for a result. With 0 or a negative code the screen
        // starts without one, and the caller gets no onActivityResult callback.
        if (requestCode > 0)
            activityFrom.startActivityForResult(intentBoostPayment, requestCode);
        else
            activityFrom.startActivity(intentBoostPayment);

        activityFrom.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }
}
