/*
 * Starts CallingPaywallActivity with no extras; when the context is an Activity, it plays the same
 * slide-in transition the other navigators use.
 */
package com.elbedex.wizapp.activities.calling.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.calling.CallingPaywallActivity;

public class PaywallNavigator {

    public static void openCallingPaywall(Context context) {
       context.startActivity(
               new Intent(context, CallingPaywallActivity.class)
       );

       if(context instanceof Activity) {
           ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
       }
    }
}
