/*
 * Opens the country picker with the current country and the origin. A nonzero request code makes
 * it a for-result launch, so the caller's onActivityResult receives that code when the picker
 * closes.
 */
package com.elbedex.wizapp.activities.navigation;

import android.app.Activity;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.SelectCountryActivity;

public class SelectCountryNavigator {

	public static void launch(Activity activity, String userCurrentCountry, String from, int requestCode) {
		Intent intent = new Intent(activity, SelectCountryActivity.class);
		intent.putExtra("from", from);
		intent.putExtra("user_current_country", userCurrentCountry);
		// For example, 0 starts the picker plainly, while 5 starts it for a result tagged 5.
		if (requestCode != 0) {
			activity.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivity(intent);
		}
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
	}
}
