/*
 * Launches the other-user profile screen and the connection stepping screen for several kinds of
 * callers. Each profile launch packs a char origin tag, a user id and a friend status into a
 * Bundle stored under the single extra key "bundle", not as top-level extras. The helpers differ
 * in where the id and status come from (a match user, a user profile, raw ints or a notification)
 * and in whether a result is requested. A request code of zero means a plain start with no result.
 */
package com.elbedex.wizapp.activities.matching.likes.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.matching.MatchingConnectionProgressActivity;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;
import com.elbedex.wizapp.models.NotificationItem;
import com.elbedex.wizapp.models.connections.MatchList;
import com.elbedex.wizapp.models.connections.MatchUser;
import com.elbedex.wizapp.models.connections.linkup.UserProfile;

/**
 * A class for easy navigation action as needed
 */
public class ProfileNavigator {

    /**
     * Passes no parent fragment, so any result goes back to the activity.
     */
    public static void openProfile(Activity activity, MatchUser matchUser, char type, int REQUEST_CODE) {
        ProfileNavigator.openProfileFromFragment(activity, matchUser, type, REQUEST_CODE, null);
    }

    public static void openProfileFromFragment(Activity activity, MatchUser matchUser,
                                               char type, int REQUEST_CODE, Fragment parent) {
        {
            Intent detailIntent = new Intent(activity, OtherUserProfileActivity.class);
            Bundle bundle = new Bundle();
            bundle.putChar("from",type);
            // Both values come from the match user, so a null matchUser throws before anything is
            // launched.
            bundle.putInt("friendid", matchUser.getUserId());
            bundle.putInt("friendstatus", matchUser.getFriend());
            detailIntent.putExtra("bundle",bundle);

            // With a parent fragment the result goes to that fragment's onActivityResult;
            // otherwise it goes to the activity's.
            if (REQUEST_CODE != 0) {
                if( null != parent ) {
                    parent.startActivityForResult(detailIntent, REQUEST_CODE);
                } else {
                    activity.startActivityForResult(detailIntent, REQUEST_CODE);
                }
            } else {
                activity.startActivity(detailIntent);
            }
            // Called right after the start so the slide applies to this launch.
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
        }
    }

    /**
     * Opens the stepping screen over a list of connections, at the tapped position.
     */
    public static void openFromList(Activity activity, MatchList matchList, int position) {
        Intent intent = new Intent(activity, MatchingConnectionProgressActivity.class);
        intent.putExtra("matching_connection_data", matchList);
        intent.putExtra("matching_connection_position", position);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }

    public static void openFriendProfile(Activity activity, UserProfile userProfile,
                                         char type, int REQUEST_CODE, Fragment parent) {
        Intent detailIntent = new Intent(activity, OtherUserProfileActivity.class);
        Bundle bundle = new Bundle();
        // Status is fixed at 1 rather than read from the profile.
        final int isFriend = 1;
        bundle.putChar("from",type);
        bundle.putInt("friendid", userProfile.getUserId());
        bundle.putInt("friendstatus", isFriend);
        detailIntent.putExtra("bundle",bundle);

        if (REQUEST_CODE != 0) {
            if( null != parent ) {
                parent.startActivityForResult(detailIntent, REQUEST_CODE);
            } else {
                activity.startActivityForResult(detailIntent, REQUEST_CODE);
            }
        } else {
            activity.startActivity(detailIntent);
        }
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }

    public static void openProfileByIds(Context context, int userId, int friendStatus, char type) {
        Intent detailIntent = new Intent(context, OtherUserProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putChar("from", type);
        bundle.putInt("friendid", userId);
        bundle.putInt("friendstatus", friendStatus);
        detailIntent.putExtra("bundle", bundle);

        // No request code here, so no result comes back.
        context.startActivity(detailIntent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
        }
    }

    public static void openNotificationProfile(Context context, NotificationItem notificationItem, char type) {
        Intent detailIntent = new Intent(context, OtherUserProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putChar("from", type);
        // parseInt throws NumberFormatException if the stored id is not a decimal integer; the
        // status is fixed at 3.
        bundle.putInt("friendid", Integer.parseInt(notificationItem.getNotificationFriendId()));
        bundle.putInt("friendstatus", 3);
        detailIntent.putExtra("bundle", bundle);

        context.startActivity(detailIntent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
        }
    }

}
