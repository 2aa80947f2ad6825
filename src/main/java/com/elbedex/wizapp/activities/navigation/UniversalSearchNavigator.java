/*
 * Opens UniversalSearchActivity with no extras, then applies the slide-in-right entry and the exit
 * animation.
 */
package com.elbedex.wizapp.activities.navigation;

import android.app.Activity;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.UniversalSearchActivity;

public class UniversalSearchNavigator {

	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, UniversalSearchActivity.class));
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
	}
}
