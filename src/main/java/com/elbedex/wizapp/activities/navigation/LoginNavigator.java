/*
 * Starts the login screen in a new task, then finishes this activity and the ones below it that
 * share its affinity.
 */
package com.elbedex.wizapp.activities.navigation;

import android.app.Activity;
import android.content.Intent;

import com.elbedex.wizapp.activities.LoginActivity;

public class LoginNavigator {

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		// This runs after startActivity, so the login screen is already launched before the
		// current stack is closed.
		activity.finishAffinity();
	}
}
