/*
 * Drives a community's details screen through its options popup against the stub server, then
 * checks what the screen shows and what the server's store holds. Each test starts the server and
 * signs in the user the screen acts for. It creates the group and, where a second user is needed,
 * joins that user through the server's group routes before the screen opens, so the screen loads a
 * membership that already exists. open waits for the group's name before any menu is used. menu
 * picks a popup item by its id and then settles.
 */
package com.elbedex.wizapp.activities.group;

import android.app.Dialog;
import com.elbedex.wizapp.activities.profile.ProfileTestSupport;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.GroupRoutes;
import server.StubServer;

import static org.junit.Assert.assertEquals;

/** The options menu of a community's detail: what the admin and the members may do. */
@RunWith(RobolectricTestRunner.class)
public class GroupOptionsTest {

    private static GroupDetailsActivity open(Map<String, Object> group) {
        // The group id goes in as a string extra, and setup takes the screen through create, start
        // and resume.
        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent().putExtra("group_id", String.valueOf(group.get("id")))).setup().get();
        // Waiting for the name ensures the group's details have loaded before the options icon is
        // tapped.
        GroupTestSupport.awaitShown(details.getWindow().getDecorView(), (String) group.get("group_name"));
        return details;
    }

    private static void menu(GroupDetailsActivity details, int item) {
        details.findViewById(R.id.iv_options).performClick();
        // Runs the handler of the item with that id as a tap would, without the popup having to be
        // drawn; flags 0 asks for no special closing behaviour.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        TestServer.await(() -> true);
    }

    /** The admin leaves: the longest-standing member becomes the admin. */
    @Test
    public void adminLeavesAndHandsTheCommunityOver() {
        StubServer server = TestServer.start();
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        Map<String, Object> ann = ProfileTestSupport.signIn("Ann");
        Map<String, Object> group = GroupTestSupport.group(ann, "Chess Club", 0, 1);
        GroupRoutes.join(server, group, bob);
        GroupDetailsActivity details = open(group);
        // Item 5 is the one whose confirmation, given by the accept button below, makes the
        // signed-in admin leave.
        menu(details, 5);
        GroupTestSupport.dialog().findViewById(R.id.iv_accept).performClick();
        // Once the admin has left, the screen offers the join button, which is the sign the leave
        // went through.
        TestServer.await(() -> details.findViewById(R.id.tv_join).getVisibility() == View.VISIBLE);
        assertEquals(bob.get("user_id"), group.get("group_admin"));
        assertEquals(4, GroupRoutes.statusOf(server.store, group, (Integer) ann.get("user_id")));
    }

    /** A member mutes the community and reports it; a second report is not offered again. */
    @Test
    public void memberMutesAndReportsOnce() {
        StubServer server = TestServer.start();
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        Map<String, Object> ann = ProfileTestSupport.signIn("Ann");
        Map<String, Object> group = GroupTestSupport.group(bob, "Chess Club", 0, 1);
        GroupRoutes.join(server, group, ann);
        GroupDetailsActivity details = open(group);
        menu(details, 6);
        // Item 6 mutes, and the wait looks for the mute icon to appear.
        TestServer.await(() -> details.findViewById(R.id.iv_mute).getVisibility() == View.VISIBLE);

        menu(details, 4);
        // Picks a reason in the report sheet, then confirms in the alert dialog that opens after
        // it.
        GroupTestSupport.dialog().findViewById(R.id.rl_not_like).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> details.findViewById(R.id.tv_reported).getVisibility() == View.VISIBLE);
        menu(details, 4);
        // The second report attempt shows a toast instead of the sheet, and the store still holds
        // exactly one report row for this group.
        assertEquals(details.getString(R.string.community_already_reported), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.table("activity_group_reports").where(r -> r.get("group_id").equals(group.get("id"))).size());
        assertEquals(1, GroupRoutes.memberRow(server.store, group, (Integer) ann.get("user_id")).get("mute_status"));
    }

    /** The admin deletes the community: it shows as deleted and takes no new members. */
    @Test
    public void adminDeletesTheCommunity() {
        TestServer.start();
        Map<String, Object> ann = ProfileTestSupport.signIn("Ann");
        Map<String, Object> group = GroupTestSupport.group(ann, "Chess Club", 0, 1);
        GroupDetailsActivity details = open(group);
        // Item 7 with its accept deletes, and the deleted label appears once the server has
        // answered.
        menu(details, 7);
        GroupTestSupport.dialog().findViewById(R.id.iv_accept).performClick();
        TestServer.await(() -> details.findViewById(R.id.tv_deleted).getVisibility() == View.VISIBLE);
        assertEquals(0, group.get("group_status"));
        assertEquals(View.GONE, details.findViewById(R.id.tv_add_member).getVisibility());
    }
}
