/*
 * Opens the image preview with three extras: the photo list serialized to JSON, the index to show
 * first and a user id. The screen slides up from below.
 */
package com.elbedex.wizapp.activities.navigation;

import android.app.Activity;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.ImagesPreviewActivity;
import com.elbedex.wizapp.models.PhotoItem;
import com.google.gson.Gson;

import java.util.List;

public class ImagesPreviewNavigator {

	/**
	 * One shared Gson instance serves every launch.
	 */
	private static Gson gson = new Gson();

	public static void launch(Activity activity, List<PhotoItem> photos, int position, int userId) {
		Intent intent = new Intent(activity, ImagesPreviewActivity.class);
		// The list travels as JSON text, so the receiving screen gets a String, not a list object.
		intent.putExtra("data", gson.toJson(photos));
		intent.putExtra("position", position);
		intent.putExtra("user_id", userId);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_up, R.anim.exit);
	}
}
