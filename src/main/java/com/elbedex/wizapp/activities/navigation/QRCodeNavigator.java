/*
 * Opens the QR code screen with the given User in the "user_info" extra, then slides it in from
 * the right.
 */
package com.elbedex.wizapp.activities.navigation;

import android.app.Activity;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.profile.update0422.QRCodeActivity;
import com.elbedex.wizapp.models.organization.User;

public class QRCodeNavigator {
    public static void launch(Activity activity, User user) {
        Intent intent = new Intent(activity, QRCodeActivity.class);
        // putExtra with an object compiles only because User is Parcelable or Serializable.
        intent.putExtra("user_info", user);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }
}
