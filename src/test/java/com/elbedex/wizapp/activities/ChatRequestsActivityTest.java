/*
 * Tests chat requests, which come from messages sent by someone who is not a friend. In setUp a
 * second socket, acting as the stranger's phone, sends the signed-in user a message, and the test
 * waits until the stub server holds a chat_requests row for it. openRequest opens
 * ChatRequestsActivity, checks the count label and opens the chat from the request's row. Replying
 * sets the request's status to 1. Declining deletes the request and marks the conversation cleared
 * for the user. tearDown winds down both screens and the static dashboard socket so that no
 * connection survives into the next test.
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
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import io.socket.client.Socket;
import server.StubServer;

import static com.elbedex.wizapp.ChatTestSupport.id;
import static com.elbedex.wizapp.ChatTestSupport.message;
import static com.elbedex.wizapp.ChatTestSupport.phone;
import static com.elbedex.wizapp.TestServer.shows;
import static com.elbedex.wizapp.ChatTestSupport.signedIn;
import static com.elbedex.wizapp.ChatTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A message from someone who is not a friend is a chat request: listed, answered (accepted) or declined. */
@RunWith(RobolectricTestRunner.class)
public class ChatRequestsActivityTest {
    private StubServer server;
    private Map<String, Object> me, stranger;
    /**
     * A socket connected to the stub server, used to send as the stranger.
     */
    private Socket strangerPhone;
    /**
     * Kept as controllers rather than activities so tearDown can run pause, stop and destroy on
     * them. They stay null when a test never opens them.
     */
    private ActivityController<ChatRequestsActivity> requests;
    private ActivityController<UserChatActivity> chat;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        me = signedIn(server, "Ann", "Lee");
        stranger = user(server, "Cy", "Moe");
        strangerPhone = phone(server);
        // Cy is no friend of Ann, so the server is expected to file this message as a request.
        strangerPhone.emit("messageNew", message(stranger, me, "Hello there"));
        TestServer.await(() -> request() != null);
    }

    @After
    public void tearDown() {
        strangerPhone.disconnect();
        if (chat != null) chat.pause().stop().destroy();
        if (requests != null) requests.pause().stop().destroy();
        // socketClient is static and outlives the activities, so it is disconnected and nulled to
        // keep it from leaking into the next test.
        if (DashboardActivity.socketClient != null) DashboardActivity.socketClient.disconnect();
        DashboardActivity.socketClient = null;
    }

    private Map<String, Object> request() {
        // Found by the stranger's id as user_id. It is null once the request is gone, as after a
        // decline.
        return server.store.table("chat_requests").findBy("user_id", id(stranger));
    }

    /** The requests screen lists the request; its row opens the chat with the request's bar. */
    private UserChatActivity openRequest() {
        requests = Robolectric.buildActivity(ChatRequestsActivity.class).setup();
        ChatRequestsActivity screen = requests.get();
        RecyclerView list = screen.findViewById(R.id.rv_requests);
        TestServer.await(() -> shows(list, "Cy Moe"));
        // The label carries the number of waiting requests in parentheses. It becomes plain
        // "Requests" once none are left, as both tests check at the end.
        assertEquals("Requests (1)", ((TextView) screen.findViewById(R.id.tv_requests)).getText().toString());
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserChatActivity.class.getName(), opened.getComponent().getClassName());
        chat = Robolectric.buildActivity(UserChatActivity.class, opened).setup();
        UserChatActivity activity = chat.get();
        // Both the request bar and the stranger's message must be shown before a test acts on the
        // chat.
        TestServer.await(() -> activity.findViewById(R.id.rlRequest).getVisibility() == View.VISIBLE && shows(activity.findViewById(R.id.userchatrecycler), "Hello there"));
        return activity;
    }

    @Test
    public void aReplyAcceptsTheRequest() {
        UserChatActivity activity = openRequest();
        ((EditText) activity.findViewById(R.id.etmessage)).setText("Hi Cy");
        // The reply goes out over the shared dashboard socket, so the send waits until that socket
        // is connected.
        TestServer.await(() -> DashboardActivity.socketClient.connected());
        activity.findViewById(R.id.btnsend).performClick();
        // A reply is expected to set the request's status to 1, which also hides the request bar.
        TestServer.await(() -> Integer.valueOf(1).equals(request().get("status")));
        assertEquals(View.GONE, activity.findViewById(R.id.rlRequest).getVisibility());
        // The requests screen heard of it and reloaded: nothing is waiting any more.
        TextView count = requests.get().findViewById(R.id.tv_requests);
        // The requests screen stays alive under the chat and reloads its count without being
        // reopened.
        TestServer.await(() -> "Requests".contentEquals(count.getText()));
    }

    @Test
    public void declineClearsTheChat() {
        UserChatActivity activity = openRequest();
        activity.findViewById(R.id.btnDeclineRequest).performClick();
        TestServer.await(activity::isFinishing);
        assertNull(request());
        Map<String, Object> conversation = server.store.table("conversations").findBy("user_id", id(stranger));
        // The conversation is found by the stranger's id and holds a "cleared_" key per user.
        // Ann's key shows that the decline cleared the chat for her.
        assertTrue(conversation.containsKey("cleared_" + id(me)));
        TextView count = requests.get().findViewById(R.id.tv_requests);
        TestServer.await(() -> "Requests".contentEquals(count.getText()));
    }
}
