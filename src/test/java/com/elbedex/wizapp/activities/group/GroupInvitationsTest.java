/*
 * Checks accepting a community invitation. Bob's Book Club invites Ann, who opens the dashboard on
 * tab 1 and taps the invitations button. The invitations screen lists the group, and accepting the
 * first row must move her status in the store to 2. Afterwards the list is empty and its
 * placeholder shows.
 */
package com.elbedex.wizapp.activities.group;

import android.content.Intent;
import com.elbedex.wizapp.activities.profile.ProfileTestSupport;
import android.view.View;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.GroupRoutes;
import server.StubServer;


@RunWith(RobolectricTestRunner.class)
public class GroupInvitationsTest {

    /** The invitations button of the groups tab lists the invitation; accepting it makes the user a member. */
    @Test
    public void acceptAnInvitationFromTheGroupsTab() {
        StubServer server = TestServer.start();
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        Map<String, Object> group = GroupTestSupport.group(bob, "Book Club", 0, 0);
        Map<String, Object> ann = ProfileTestSupport.signIn("Ann");
        GroupRoutes.invite(server, group, ann);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                new Intent().putExtra("tab_to_be_selected", 1)).setup().get();
        dashboard.findViewById(R.id.ivInvitations).performClick();

        GroupInvitationsActivity invitations = GroupTestSupport.next(dashboard, GroupInvitationsActivity.class);
        View root = invitations.getWindow().getDecorView();
        GroupTestSupport.awaitShown(root, "@Book Club");
        // Only one invitation exists, so the first child of the list is the Book Club row.
        View row = ((androidx.recyclerview.widget.RecyclerView) invitations.findViewById(R.id.rv_data)).getChildAt(0);
        row.findViewById(R.id.iv_accept).performClick();
        TestServer.await(() -> GroupRoutes.statusOf(server.store, group, (Integer) ann.get("user_id")) == 2);
        // Both the placeholder and a zero item count are required, so a list that was merely
        // hidden does not pass.
        TestServer.await(() -> invitations.findViewById(R.id.tv_placeholder).getVisibility() == View.VISIBLE
                && ((androidx.recyclerview.widget.RecyclerView) invitations.findViewById(R.id.rv_data)).getAdapter().getItemCount() == 0);
    }
}
