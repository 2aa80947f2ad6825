/*
 * Opens the website screen with the website string and an int flag under "showwebsite", then
 * applies the slide-in-right transition.
 */
package com.elbedex.wizapp.activities.navigation;

import android.app.Activity;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.WebsiteActivity;

public class WebsiteNavigator {

	public static void launch(Activity activity, String website, int showWebsite) {
		Intent intent = new Intent(activity, WebsiteActivity.class);
		intent.putExtra("website", website);
		// showWebsite is passed through as given; this method does not check its value.
		intent.putExtra("showwebsite", showWebsite);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
	}
}
