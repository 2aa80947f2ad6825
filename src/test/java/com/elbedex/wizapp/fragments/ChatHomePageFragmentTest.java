/*
 * A Robolectric test of the dashboard's chat tab, run against the stub server. Ann is friends with
 * Bob and shares a group with him. Cy is a stranger. A socket client sends one message from each
 * of Bob and Cy, and the test waits until the server has stored both before the tab opens. It then
 * checks that the list holds Bob's chat and the group but not Cy, that the requests button shows
 * the count, and which activity and extras each row and the button start.
 */
package com.elbedex.wizapp.fragments;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.ChatRequestsActivity;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activities.UserChatActivity;
import com.elbedex.wizapp.activities.UserGroupChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import io.socket.client.Socket;
import server.StubServer;

import static com.elbedex.wizapp.ChatTestSupport.befriend;
import static com.elbedex.wizapp.ChatTestSupport.chatGroup;
import static com.elbedex.wizapp.ChatTestSupport.dashboardTab;
import static com.elbedex.wizapp.ChatTestSupport.id;
import static com.elbedex.wizapp.ChatTestSupport.message;
import static com.elbedex.wizapp.ChatTestSupport.phone;
import static com.elbedex.wizapp.TestServer.shows;
import static com.elbedex.wizapp.ChatTestSupport.signedIn;
import static com.elbedex.wizapp.ChatTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's chat tab: conversations and groups, the waiting chat requests; a row opens its chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatHomePageFragmentTest {

    @Test
    public void listsChatsAndGroupsAndOpensThem() throws Exception {
        StubServer server = TestServer.start();
        Map<String, Object> me = signedIn(server, "Ann", "Lee");
        Map<String, Object> bob = user(server, "Bob", "Kay");
        Map<String, Object> stranger = user(server, "Cy", "Moe");
        // Only Bob is befriended, so Cy's message lands in chat_requests rather than in the chat
        // list.
        befriend(server, me, bob);
        int team = chatGroup(server, "Team talk", bob, me);
        // A socket client connected to the stub; it carries the "messageNew" events and is
        // disconnected at the end.
        Socket phone = phone(server);
        phone.emit("messageNew", message(bob, me, "See you at six"));
        phone.emit("messageNew", message(stranger, me, "Hello?"));
        // Waiting for both stored rows before opening the dashboard means its first load already
        // sees them.
        TestServer.await(() -> server.store.table("chat_requests").findBy("user_id", id(stranger)) != null
                && server.store.table("chat_messages").findBy("user_id", id(bob)) != null);

        DashboardActivity dashboard = dashboardTab(R.id.nav_chat);
        View tab = dashboard.getSupportFragmentManager().findFragmentByTag("tab_chat").getView();
        RecyclerView chats = tab.findViewById(R.id.rvChats);
        TestServer.await(() -> shows(chats, "Bob Kay") && shows(chats, "See you at six") && shows(chats, "Team talk")
                && shows(tab.findViewById(R.id.btnChatRequests), "(1)"));
        // The stranger's chat waits under the requests, not in the list.
        assertEquals(2, chats.getAdapter().getItemCount());

        // The row order is not fixed, so Bob's row is found by its text. The other index, 1 -
        // bobRow, is the group because the adapter holds exactly two items.
        int bobRow = shows(chats.getChildAt(0), "Bob Kay") ? 0 : 1;
        chats.getChildAt(bobRow).performClick();
        Intent chat = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(UserChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the friend's id in "friend_id"; the 0 default would show that it
        // was missing.
        assertEquals(id(bob), chat.getIntExtra("friend_id", 0));
        chats.getChildAt(1 - bobRow).performClick();
        Intent group = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(UserGroupChatActivity.class.getName(), group.getComponent().getClassName());
        // The group intent carries the group id that chatGroup returned, under "gpid".
        assertEquals(team, group.getIntExtra("gpid", 0));
        tab.findViewById(R.id.btnChatRequests).performClick();
        assertEquals(ChatRequestsActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // Closes the socket client opened above.
        phone.disconnect();
    }
}
