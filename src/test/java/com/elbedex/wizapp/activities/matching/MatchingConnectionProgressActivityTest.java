/*
 * From the new-connections tab, opens the card stack on the first of two suggestions and walks it.
 * A like is stored, a request moves the stack to the second card and records a connection, and a
 * reject on the last card records a removal and closes the stack.
 */
package com.elbedex.wizapp.activities.matching;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.matching.likes.navigation.MatchingMainNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.elbedex.wizapp.activities.matching.MatchingSession.*;
import static org.junit.Assert.*;
import static com.elbedex.wizapp.TestServer.shows;

@RunWith(RobolectricTestRunner.class)
public class MatchingConnectionProgressActivityTest {

    @Test
    public void cardStackLikesConnectsAndRemoves() {
        Map<String, Object> me = signIn();
        Map<String, Object> ada = addUser("Ada");
        Map<String, Object> bea = addUser("Bea");
        MatchingMainActivity home = open(host -> MatchingMainNavigator.openMainTab(host, 1));
        RecyclerView suggestions = home.findViewById(R.id.rvNewConnections);
        // One suggestion is expected for each added user.
        TestServer.await(() -> suggestions.getChildCount() == 2);
        suggestions.getChildAt(0).findViewById(R.id.cardUser).performClick();

        Activity stack = follow(home);
        View root = stack.getWindow().getDecorView();
        // The counter reads "1 of 2" on the card that was tapped.
        TestServer.await(() -> shows(root, "1 of 2") && shows(root, "Ada"));
        click(root, R.id.ivLike);
        TestServer.await(() -> !rows("likes", "user_id", me.get("user_id"), "liked_user_id", ada.get("user_id")).isEmpty());
        click(root, R.id.ibRequest);
        TestServer.await(() -> shows(root, "2 of 2") && shows(root, "Bea"));
        // The wait asks for exactly one request row, not just a non-empty result.
        TestServer.await(() -> rows("connections", "user_id", me.get("user_id"), "friend_id", ada.get("user_id"), "status", 1).size() == 1);
        click(root, R.id.ibReject);
        // Rejecting the last card both records the removal and finishes the stack screen.
        TestServer.await(() -> !rows("connection_removed", "user_id", me.get("user_id"), "friend_id", bea.get("user_id")).isEmpty()
                && stack.isFinishing());
    }
}
