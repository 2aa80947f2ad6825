/*
 * Follows a group chat from its row on the dashboard's chat tab through to sending and receiving,
 * against a stub server that holds a three-member group. A second socket posts as one member at
 * two points: once before the screen opens, so the first load has a message, and once while it is
 * open, so a live message arrives. Its receive_message traffic is recorded to show that the
 * screen's own message reached the other members.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.Socket;
import server.StubServer;

import static com.elbedex.wizapp.ChatTestSupport.chatGroup;
import static com.elbedex.wizapp.ChatTestSupport.dashboardTab;
import static com.elbedex.wizapp.ChatTestSupport.groupMessage;
import static com.elbedex.wizapp.ChatTestSupport.id;
import static com.elbedex.wizapp.ChatTestSupport.online;
import static com.elbedex.wizapp.ChatTestSupport.phone;
import static com.elbedex.wizapp.TestServer.shows;
import static com.elbedex.wizapp.ChatTestSupport.signedIn;
import static com.elbedex.wizapp.ChatTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A group chat, opened from its row on the chat tab: its messages, sending to the members, receiving theirs. */
@RunWith(RobolectricTestRunner.class)
public class UserGroupChatActivityTest {
    /**
     * Disconnected in tearDown; it stays null if the test fails before creating it.
     */
    private Socket bobPhone;

    @After
    public void tearDown() {
        if (bobPhone != null) bobPhone.disconnect();
    }

    @Test
    public void listsSendsAndReceivesGroupMessages() throws Exception {
        StubServer server = TestServer.start();
        Map<String, Object> me = signedIn(server, "Ann", "Lee");
        Map<String, Object> bob = user(server, "Bob", "Kay");
        Map<String, Object> cy = user(server, "Cy", "Moe");
        int team = chatGroup(server, "Team talk", bob, me, cy);
        // The member ids joined by commas in the group's order, for example ids 2, 1 and 3 give
        // "2,1,3".
        String members = id(bob) + "," + id(me) + "," + id(cy);
        bobPhone = phone(server);
        // Socket callbacks run off the test thread, so a copy-on-write list lets the waits below
        // read it while it is still being appended to.
        List<String> bobHeard = new CopyOnWriteArrayList<>();
        bobPhone.on("receive_message", args -> bobHeard.add(String.valueOf(args[0])));
        bobPhone.emit("messageNew", groupMessage(bob, team, members, "Morning all"));
        // The dashboard is opened only after the first group message is stored.
        TestServer.await(() -> server.store.table("group_messages").findBy("group_id", team) != null);

        DashboardActivity dashboard = dashboardTab(R.id.nav_chat);
        RecyclerView chats = dashboard.getSupportFragmentManager().findFragmentByTag("tab_chat").getView().findViewById(R.id.rvChats);
        TestServer.await(() -> shows(chats, "Team talk"));
        // The group is the only chat, so the first child is its row; the intent started by the
        // click is then used to build the group screen.
        chats.getChildAt(0).performClick();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        UserGroupChatActivity group = Robolectric.buildActivity(UserGroupChatActivity.class, opened).setup().get();
        online();
        RecyclerView list = group.findViewById(R.id.userchatrecycler);
        TestServer.await(() -> shows(list, "Morning all"));
        assertEquals("Team talk", ((android.widget.TextView) group.findViewById(R.id.tv_chat_name)).getText().toString());

        ((EditText) group.findViewById(R.id.etmessage)).setText("Hi team");
        TestServer.await(DashboardActivity.socketClient::connected);
        group.findViewById(R.id.btnsend).performClick();
        // Waits until both the sender's list and the other member's socket have the text.
        TestServer.await(() -> shows(list, "Hi team") && bobHeard.stream().anyMatch(m -> m.contains("Hi team")));
        // Two stored rows: the first message and the one just sent.
        assertEquals(2, server.store.table("group_messages").where(m -> m.get("group_id").equals(team)).size());

        bobPhone.emit("messageNew", groupMessage(bob, team, members, "Lunch at one?"));
        TestServer.await(() -> shows(list, "Lunch at one?"));
        // Three items: the stored message, the sent one and the live one.
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
