/*
 * Walks from the dashboard's chat tab into a group chat and then to ChatGroupInfoActivity, after
 * ChatTestSupport helpers seed users, friendships and a group in the stub server. In the admin
 * test, a friend is added through StartChatWithFriendActivity, the group is renamed, muted and
 * cleared, and then left. Each step is checked by polling the server's group_members and
 * chat_groups rows and the chat screen that stays open behind the info screen. The second test
 * seeds a group with another user passed first and checks that the edit controls are hidden. The
 * server and the chat screen are fields so that openInfo and membership can reach them.
 */
package com.elbedex.wizapp.activities;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.StubServer;

import static com.elbedex.wizapp.ChatTestSupport.befriend;
import static com.elbedex.wizapp.ChatTestSupport.chatGroup;
import static com.elbedex.wizapp.ChatTestSupport.dashboardTab;
import static com.elbedex.wizapp.ChatTestSupport.id;
import static com.elbedex.wizapp.ChatTestSupport.online;
import static com.elbedex.wizapp.TestServer.shows;
import static com.elbedex.wizapp.ChatTestSupport.signedIn;
import static com.elbedex.wizapp.ChatTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A chat group's info, opened from the group chat's bar: rename and add members (admin), mute, clear, leave. */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupInfoActivityTest {
    private StubServer server;
    /**
     * Set by openInfo and kept because later steps check the chat behind the info screen, whose
     * title and message list follow changes made on the info screen.
     */
    private UserGroupChatActivity chat;

    /** The group chat as its row on the chat tab opens it, then its info. */
    private ChatGroupInfoActivity openInfo() {
        // The chat tab's fragment is found by its "tab_chat" tag to reach its chat list.
        DashboardActivity dashboard = dashboardTab(R.id.nav_chat);
        RecyclerView chats = dashboard.getSupportFragmentManager().findFragmentByTag("tab_chat").getView().findViewById(R.id.rvChats);
        // Exactly one row, the seeded group, is expected, so the first child is the group's chat.
        TestServer.await(() -> chats.getChildCount() == 1);
        chats.getChildAt(0).performClick();
        // Robolectric starts no activities on its own, so each next screen is built from the
        // intent that the previous screen recorded.
        chat = Robolectric.buildActivity(UserGroupChatActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        online();
        chat.findViewById(R.id.rl_user_info).performClick();
        ChatGroupInfoActivity info = Robolectric.buildActivity(ChatGroupInfoActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        // The member list loads asynchronously. Returning before any row appears would make the
        // callers' checks race the load.
        TestServer.await(() -> ((RecyclerView) info.findViewById(R.id.groupnamerecycler)).getChildCount() > 0);
        return info;
    }

    /**
     * Taps the edit button every time and returns the view from the menu dialog it opens, so each
     * call works on a freshly opened menu.
     */
    private static View menuItem(ChatGroupInfoActivity info, int id) {
        info.findViewById(R.id.ibedit).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        return menu.findViewById(id);
    }

    @Test
    public void theAdminRenamesAddsMutesClearsAndLeaves() {
        server = TestServer.start();
        Map<String, Object> me = signedIn(server, "Ann", "Lee");
        Map<String, Object> bob = user(server, "Bob", "Kay");
        Map<String, Object> dan = user(server, "Dan", "Quill");
        befriend(server, me, bob);
        befriend(server, me, dan);
        // Ann is passed first and this test treats her as the admin. The group's id is kept for
        // the store lookups.
        int team = chatGroup(server, "Team talk", me, bob);
        ChatGroupInfoActivity info = openInfo();
        RecyclerView members = info.findViewById(R.id.groupnamerecycler);
        assertTrue(shows(members, "Ann Lee") && shows(members, "Bob Kay"));

        // Members: the friends picker (Done) adds Dan to the list; Save sends the name and the members.
        menuItem(info, R.id.edit_community).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        StartChatWithFriendActivity picker = Robolectric.buildActivity(StartChatWithFriendActivity.class, pick).setup().get();
        RecyclerView friends = picker.findViewById(R.id.friendrecycler);
        TestServer.await(() -> shows(friends, "Dan Quill"));
        // The test does not fix the order of the friends, so Dan's row is chosen by its text: the
        // first row if it shows "Dan Quill", otherwise the second.
        friends.getChildAt(shows(friends.getChildAt(0), "Dan Quill") ? 0 : 1).performClick();
        picker.findViewById(R.id.btnNext).performClick();
        // Next finishes the picker and hands the pick back, and the info screen's member list then
        // shows Dan.
        TestServer.await(() -> picker.isFinishing() && shows(members, "Dan Quill"));
        ((EditText) info.findViewById(R.id.etgroupname)).setText("Team chat");
        info.findViewById(R.id.btnupload).performClick();
        TestServer.await(() -> "Team chat".equals(server.store.table("chat_groups").find(team).get("group_name"))
                && "Team chat".contentEquals(((TextView) chat.findViewById(R.id.tv_chat_name)).getText()));
        // Three memberships (Ann, Bob and the added Dan) show that the save sent the new member
        // along with the name.
        assertEquals(3, server.store.table("group_members").where(m -> m.get("group_id").equals(team)).size());

        menuItem(info, R.id.mutegroup).performClick();
        // Ann's membership row is expected to get mute = 1 from the menu tap.
        TestServer.await(() -> Integer.valueOf(1).equals(membership(team, me).get("mute")));
        // The menu's label changes with the server's answer.
        TestServer.await(() -> {
            // The menu is reopened on each poll to read its label, and dismissing it right after
            // keeps only one menu open between polls.
            boolean unmute = info.getString(R.string.unmute).contentEquals(((TextView) menuItem(info, R.id.mutegroup)).getText());
            ShadowDialog.getLatestDialog().dismiss();
            return unmute;
        });

        menuItem(info, R.id.cleargroup).performClick();
        // Clearing records cleared_upto on Ann's membership and empties the open chat's list. The
        // adapter null check covers a list that is not yet bound.
        TestServer.await(() -> membership(team, me).containsKey("cleared_upto") && ((RecyclerView) chat.findViewById(R.id.userchatrecycler)).getAdapter() != null
                && ((RecyclerView) chat.findViewById(R.id.userchatrecycler)).getAdapter().getItemCount() == 0);

        menuItem(info, R.id.exitgroup).performClick();
        // Leaving finishes both the info screen and the chat behind it.
        TestServer.await(() -> info.isFinishing() && chat.isFinishing());
        assertNull(membership(team, me));
        // The next member became the admin.
        assertEquals(1, membership(team, bob).get("group_admin"));
    }

    @Test
    public void onlyTheAdminMayEditTheGroup() {
        server = TestServer.start();
        Map<String, Object> me = signedIn(server, "Ann", "Lee");
        Map<String, Object> bob = user(server, "Bob", "Kay");
        // Bob is passed first here, so Ann joins as an ordinary member.
        chatGroup(server, "Bob's group", bob, me);
        ChatGroupInfoActivity info = openInfo();
        assertEquals(View.GONE, info.findViewById(R.id.etgroupname).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.rlbtnupload).getVisibility());
        assertEquals(View.GONE, menuItem(info, R.id.edit_community).getVisibility());
    }

    /**
     * Returns the group_members row for this group and user, or null when there is none, as after
     * the user has left.
     */
    private Map<String, Object> membership(int group, Map<String, Object> user) {
        return server.store.table("group_members").where(m -> m.get("group_id").equals(group) && m.get("user_id").equals(id(user)))
                .stream().findFirst().orElse(null);
    }
}
