/*
 * Opens the connection request screen and the match result screen for a user who sent the
 * signed-in user a request. Accepting updates the stored request and closes the screen, and the
 * result screen's message button starts a chat aimed at that user. Both screens are started
 * directly with the other user's id, as a notification would pass it.
 */
package com.elbedex.wizapp.activities.matching;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import server.Res;

import static com.elbedex.wizapp.activities.matching.MatchingSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.elbedex.wizapp.TestServer.shows;

@RunWith(RobolectricTestRunner.class)
public class MatchingConnectionRequestActivityTest {

    /** The screens take the other user's id in "friend_id", as a connection-request notification would pass it. */
    private static <T extends Activity> T start(Class<T> screen, Map<String, Object> user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("friend_id", (Integer) user.get("user_id"));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void acceptingARequestConnectsThenTheMatchOpensChat() {
        Map<String, Object> me = signIn();
        Map<String, Object> ada = addUser("Ada");
        // The request row is kept so that its status can be read after accepting: 1 before, and 2
        // expected after.
        Map<String, Object> request = TestServer.start().store.table("connections").insert(Res.of("user_id", ada.get("user_id"),
                "friend_id", me.get("user_id"), "status", 1));
        MatchingConnectionRequestActivity screen = start(MatchingConnectionRequestActivity.class, ada);
        View root = screen.getWindow().getDecorView();
        // The screen shows the requester's full name once it has loaded.
        TestServer.await(() -> shows(root, "Ada Test"));
        click(root, R.id.btnAccept);
        TestServer.await(screen::isFinishing);
        assertEquals(2, request.get("status"));

        // The result screen is opened on its own with the same "friend_id" extra, not followed
        // from the request screen.
        MatchingConnectionResultActivity match = start(MatchingConnectionResultActivity.class, ada);
        View result = match.getWindow().getDecorView();
        TestServer.await(() -> shows(result, "Ada Test"));
        click(result, R.id.btnMessage);
        Intent chat = shadowOf(match).getNextStartedActivity();
        // The chat intent carries the requester's id as an int extra under "friend_id".
        assertEquals(ada.get("user_id"), chat.getIntExtra("friend_id", 0));
    }
}
