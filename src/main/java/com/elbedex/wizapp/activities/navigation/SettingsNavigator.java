/*
 * Opens the settings screen with the numeric user id under "userid" and the origin under "from",
 * then applies the slide-in-right transition.
 */
package com.elbedex.wizapp.activities.navigation;

import android.app.Activity;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.SettingsActivity;

public class SettingsNavigator {

	public static void launch(Activity activity, int userId, String from) {
		Intent intent = new Intent(activity, SettingsActivity.class);
		intent.putExtra("userid", userId);
		intent.putExtra("from", from);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
	}
}
