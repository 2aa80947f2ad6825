/*
 * Runs the one-to-one chat screen under Robolectric against a stub server in which the signed-in
 * user and one friend exist and are befriended before each test. Messages reach the server in two
 * ways: from a second socket that emits them with the friend as sender, or from the screen's send
 * button. Each test checks the server's chat_messages rows through stored() and the adapter's item
 * count through rows(). Socket and server traffic is asynchronous, so the tests wait for
 * conditions with TestServer.await instead of asserting at once.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import io.socket.client.Socket;
import server.Res;
import server.StubServer;

import static com.elbedex.wizapp.ChatTestSupport.befriend;
import static com.elbedex.wizapp.ChatTestSupport.longPress;
import static com.elbedex.wizapp.ChatTestSupport.message;
import static com.elbedex.wizapp.ChatTestSupport.pullDown;
import static org.robolectric.Shadows.shadowOf;
import static com.elbedex.wizapp.ChatTestSupport.id;
import static com.elbedex.wizapp.ChatTestSupport.phone;
import static com.elbedex.wizapp.TestServer.shows;
import static com.elbedex.wizapp.ChatTestSupport.signedIn;
import static com.elbedex.wizapp.ChatTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserChatActivityTest {
    private StubServer server;
    /**
     * The user records from the stub server; their ids, read through id(), are what the stored
     * rows and the intent extras refer to.
     */
    private Map<String, Object> me, friend;
    /**
     * Kept so tearDown, and the clear test, can take the activity through pause, stop and destroy.
     */
    private ActivityController<UserChatActivity> controller;
    /**
     * Emits messages with the friend as sender; it stays null in tests that never open it, which
     * tearDown checks.
     */
    private Socket friendPhone;

    @Before
    public void setUp() {
        server = TestServer.start();
        me = signedIn(server, "Ann", "Lee");
        friend = user(server, "Bob", "Kay");
        // The two users are friends before any test opens the chat.
        befriend(server, me, friend);
    }

    @After
    public void tearDown() {
        if (friendPhone != null) friendPhone.disconnect();
        if (controller != null) controller.pause().stop().destroy();
        // The static socket outlives the activity, so it is disconnected and set to null here;
        // otherwise the next test would find it already set.
        if (DashboardActivity.socketClient != null) DashboardActivity.socketClient.disconnect();
        DashboardActivity.socketClient = null;
    }

    /** Opened as the chat list and the friends list open it: name, image and friend_id. */
    private UserChatActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserChatActivity.class);
        intent.putExtra("name", "Bob Kay");
        intent.putExtra("image", "");
        intent.putExtra("friend_id", id(friend));
        // setup() takes the activity through create, start and resume; the controller is kept for
        // tearDown.
        controller = Robolectric.buildActivity(UserChatActivity.class, intent).setup();
        return controller.get();
    }

    /** The messages of this pair stored by the server, oldest first. */
    private List<Map<String, Object>> stored() {
        // Matches both directions of the pair, so rows sent by either user to the other are
        // included and messages with anyone else are left out.
        return server.store.table("chat_messages").where(m -> m.get("user_id").equals(id(me)) && m.get("friend_id").equals(id(friend))
                || m.get("user_id").equals(id(friend)) && m.get("friend_id").equals(id(me)));
    }

    private static int rows(UserChatActivity activity) {
        // Counts the adapter's items, not the visible child views, so rows scrolled off screen
        // still count.
        return ((RecyclerView) activity.findViewById(R.id.userchatrecycler)).getAdapter().getItemCount();
    }

    @Test
    public void listsSendsAndReceivesMessages() throws Exception {
        friendPhone = phone(server);
        // The friend's message is sent before the screen opens, and the wait for one stored row
        // makes the screen's first load find it.
        friendPhone.emit("messageNew", message(friend, me, "Hi Ann"));
        TestServer.await(() -> stored().size() == 1);
        UserChatActivity activity = open();
        TestServer.await(() -> rows(activity) == 1 && shows(activity.findViewById(R.id.userchatrecycler), "Hi Ann"));
        assertTrue(shows(activity.findViewById(R.id.tvusername), "Bob Kay"));

        ((EditText) activity.findViewById(R.id.etmessage)).setText("Hello Bob");
        // Send is pressed only once the static dashboard socket is connected, because the test
        // expects the message to go through it.
        TestServer.await(() -> DashboardActivity.socketClient.connected());
        activity.findViewById(R.id.btnsend).performClick();
        TestServer.await(() -> stored().size() == 2);
        // Index 1 is the sent message, since the friend's greeting is the oldest at index 0; the
        // checks below confirm that the signed-in user is its sender and the friend its recipient.
        Map<String, Object> sent = stored().get(1);
        // The stored ids are only known to be a Number, so they are compared through intValue().
        assertEquals(id(me), ((Number) sent.get("user_id")).intValue());
        assertEquals(id(friend), ((Number) sent.get("friend_id")).intValue());
        TestServer.await(() -> rows(activity) == 2 && shows(activity.findViewById(R.id.userchatrecycler), "Hello Bob"));

        // A message that arrives while the screen is open is appended live, so the count goes from
        // 2 to 3.
        friendPhone.emit("messageNew", message(friend, me, "How are you?"));
        TestServer.await(() -> rows(activity) == 3 && shows(activity.findViewById(R.id.userchatrecycler), "How are you?"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loadsOlderMessagesDeletesAndClears() throws Exception {
        friendPhone = phone(server);
        // 35 messages from the friend: the first page shows 30, and the remaining 5 appear only
        // after the pull.
        for (int i = 1; i <= 35; i++) friendPhone.emit("messageNew", message(friend, me, "Message " + i));
        TestServer.await(() -> stored().size() == 35);
        UserChatActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.userchatrecycler);
        TestServer.await(() -> rows(activity) == 30);

        // Older messages: scrolled to the top, a pull loads the page before.
        list.scrollToPosition(0);
        // The pull is made only once the list is at its top, that is, when it can no longer scroll
        // up.
        TestServer.await(() -> !list.canScrollVertically(-1));
        pullDown(activity.findViewById(R.id.swipyrefreshlayout));
        // 30 rows plus 5 older ones gives 35.
        TestServer.await(() -> rows(activity) == 35);

        // Delete: a long press selects the row, the action bar's delete removes it for this user.
        list.scrollToPosition(34);
        TestServer.await(() -> shows(list, "Message 35"));
        // Position 34 has a view only after the scroll and the wait above; findViewByPosition
        // returns null for a position that is not laid out.
        View last = list.getLayoutManager().findViewByPosition(34);
        longPress(list, last);
        // The delete item is found through the decor view because it sits in the action bar that
        // the long press raised, not in the content view.
        View delete = activity.getWindow().getDecorView().findViewById(R.id.action_delete);
        delete.performClick();
        TestServer.await(() -> rows(activity) == 34);
        // Deleting marks the message instead of removing it: exactly one stored row lists this
        // user's id in deleted_by.
        assertEquals(1, stored().stream().filter(m -> ((List<?>) m.get("deleted_by")).contains(id(me))).count());

        // Clear: the options' only item empties the chat, for this user only.
        activity.findViewById(R.id.ibOptions).performClick();
        shadowOf((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        TestServer.await(() -> rows(activity) == 0);
        // The controller is nulled so tearDown does not destroy the same screen twice; open() then
        // builds a fresh one.
        controller.pause().stop().destroy();
        controller = null;
        assertEquals(0, rows(open()));
        // The clear is recorded on the conversations row whose friend_id is the user, under the
        // key cleared_ followed by the user's id, for example cleared_7 for id 7.
        TestServer.await(() -> server.store.table("conversations").findBy("friend_id", id(me)).containsKey("cleared_" + id(me)));
    }

    @Test
    public void aBlockedUserCanNeitherBeMessagedNorMessage() throws Exception {
        // The block is stored before the screen opens, with the signed-in user as the blocker.
        server.store.table("blocks").insert(Res.of("user_id", id(me), "blocked_user_id", id(friend), "status", 1));
        UserChatActivity activity = open();
        TextView blocked = activity.findViewById(R.id.tvBlocked);
        TestServer.await(blocked::isShown);
        assertEquals(activity.getString(R.string.you_blocked_this_user), blocked.getText().toString());
        // The rlbottom view is gone, so there is nowhere to type a message.
        assertEquals(View.GONE, activity.findViewById(R.id.rlbottom).getVisibility());

        // The blocked user's message is neither stored nor delivered (the typing mark sent after it shows it was handled).
        friendPhone = phone(server);
        friendPhone.emit("messageNew", message(friend, me, "Let me in"));
        // The recipients are sent as JSON array text of ids, for example ["7"] for id 7.
        friendPhone.emit("start_typing", "Bob", 0, "[\"" + id(me) + "\"]", id(friend));
        TestServer.await(() -> activity.findViewById(R.id.tvtyping).isShown());
        // Nothing is stored and nothing is listed, so the message was dropped on both the server
        // and the screen.
        assertTrue(stored().isEmpty());
        assertEquals(0, rows(activity));
    }
}
