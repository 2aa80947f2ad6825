/*
 * Starts the dashboard with a tab index and an origin, replacing the whole task so the dashboard
 * becomes the only screen on the back stack.
 */
package com.elbedex.wizapp.activities.navigation;

import android.content.Context;
import android.content.Intent;

import com.elbedex.wizapp.activities.DashboardActivity;

public class DashboardNavigator {

	public static void launch(Context context, int tabToBeSelected, String from) {
		Intent intent = new Intent(context, DashboardActivity.class);
		intent.putExtra("tab_to_be_selected", tabToBeSelected);
		intent.putExtra("from", from);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// CLEAR_TASK takes effect only together with NEW_TASK; with both set, every existing
		// activity in the task is finished before the dashboard starts.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

}
