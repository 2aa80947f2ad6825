/*
 * Opens the subscription plan screen with a type string. It launches for a result only when the
 * boxed request code is present and nonzero.
 */
package com.elbedex.wizapp.activities.navigation;

import android.app.Activity;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.fragments.activity.SubscriptionPlanActivity;
import com.elbedex.wizapp.utils.MyApplication;

public class SubscriptionPlanNavigator {

	public static void launch(Activity activity, String type, Integer requestCode) {
		// The intent is built with the application context, but the launch still goes through the
		// passed activity, so the result and the transition attach to it.
		Intent intent = new Intent(MyApplication.getAppContext(), SubscriptionPlanActivity.class);
		intent.putExtra("type", type);
		// The null check must come first, because comparing a null Integer with 0 would unbox it
		// and throw NullPointerException.
		if (requestCode != null && requestCode != 0) {
			activity.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivity(intent);
		}
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
	}
}
