/*
 * Opens the liked-users screen for one profile, passing its user id as text and the type as an
 * int.
 */
package com.elbedex.wizapp.activities.navigation;

import android.app.Activity;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.LikedUsersActivity;
import com.elbedex.wizapp.models.UserProfile2;
import com.elbedex.wizapp.utils.IntentKeys;

public class LikedUsersNavigator {

	public static void launch(Activity activity, UserProfile2 userProfile, int type) {
		Intent intent = new Intent(activity, LikedUsersActivity.class);
		// String.valueOf turns the numeric id into text, so the "id" extra is stored as a String.
		intent.putExtra("id", String.valueOf(userProfile.getUser_id()));
		// The type goes under whatever key IntentKeys returns, not under a literal string.
		intent.putExtra(IntentKeys.Companion.getFromKey(), type);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
	}
}
