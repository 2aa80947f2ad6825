/*
 * Opens UserChatActivity for a friend, passing the name, image and friend id as extras. When the
 * context is an Activity, it plays the slide-in transition and, if asked, finishes that activity
 * so back navigation skips it.
 */
package com.elbedex.wizapp.activities.calling.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.UserChatActivity;

public class ChatNavigator {

    public static void openChat(
            Context context,
            int userId,
            String friendName,
            String imagePath,
            boolean finishAfterOpen
    ) {
        Intent userChatIntent = new Intent(context, UserChatActivity.class);
        userChatIntent.putExtra("name", friendName);
        userChatIntent.putExtra("image", imagePath);
        userChatIntent.putExtra("friend_id", userId);
        context.startActivity(userChatIntent);

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);

            if(finishAfterOpen) {
                activity.finish();
            }
        }
    }

}
