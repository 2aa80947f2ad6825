/*
 * Opens the create-activity screen from any Context, passing the user, activity and origin as
 * string extras.
 */
package com.elbedex.wizapp.activities.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.createActivity.CreateActivityMainScreen;

public class CreateActivityNavigator {

	public static void launch(Context context, String userId, String activityId, String activityName, String from) {
		Intent intent = new Intent(context, CreateActivityMainScreen.class);
		intent.putExtra("from", from);
		intent.putExtra("userId", userId);
		intent.putExtra("activityId", activityId);
		intent.putExtra("activityName", activityName);
		// A Context that is not an Activity has no task to join, so Android requires
		// FLAG_ACTIVITY_NEW_TASK here.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		// The slide transition is applied only when an Activity launched the screen, because
		// overridePendingTransition exists only on Activity.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
		}
	}
}
