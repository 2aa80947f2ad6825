/*
 * Opens the super filter results screen with the given FilterState attached under
 * "SuperFilterModel", then slides it in from the right.
 */
package com.elbedex.wizapp.activities.navigation;

import android.app.Activity;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.superfilter.SuperFilterResultActivity;
import com.elbedex.wizapp.activities.superfilter.state.FilterState;

public class SuperFilterResultNavigator {

	public static void launch(Activity activity, FilterState filterState) {
		Intent intent = new Intent(activity, SuperFilterResultActivity.class);
		// putExtra with an object compiles only because FilterState is Parcelable or Serializable.
		intent.putExtra("SuperFilterModel", filterState);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
	}
}
