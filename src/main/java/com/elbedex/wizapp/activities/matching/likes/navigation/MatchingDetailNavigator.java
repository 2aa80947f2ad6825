/*
 * Starts the matching detail screen, passing the detail type string and the match list as intent
 * extras under fixed keys.
 */
package com.elbedex.wizapp.activities.matching.likes.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.matching.MatchingDetailActivity;
import com.elbedex.wizapp.models.connections.MatchList;

/**
 * A class for easy navigation action as needed
 */
public class MatchingDetailNavigator {

    public static void openMatchingDetail(Context context, String matchingConnectionDetailType,
                                          MatchList matchList) {
        Intent intent = new Intent(context, MatchingDetailActivity.class);
        intent.putExtra("matching_connection_detail_type", matchingConnectionDetailType);
        intent.putExtra("matching_connection_detail", matchList);
        context.startActivity(intent);

        // The slide transition needs an Activity; any other context still starts the screen but
        // without the animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
        }
    }

}
