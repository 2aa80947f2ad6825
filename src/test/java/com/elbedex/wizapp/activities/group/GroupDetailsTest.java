/*
 * Checks joining from a community's detail. Bob owns a community, and Ann, signed in, finds its
 * card on the groups tab and opens it. After the owner's name loads she taps Join. The test waits
 * for the requested label, then expects a request row with status 5 for her and this group, and
 * the Join button hidden.
 */
package com.elbedex.wizapp.activities.group;

import android.view.View;
import com.elbedex.wizapp.activities.profile.ProfileTestSupport;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class GroupDetailsTest {

    /** A community card of the groups tab opens its detail; joining one that approves members sends a request. */
    @Test
    public void askToJoinFromTheCommunityDetail() {
        StubServer server = TestServer.start();
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        Map<String, Object> group = GroupTestSupport.group(bob, "Chess Club", 0, 0);
        Map<String, Object> ann = ProfileTestSupport.signIn("Ann");
        DashboardActivity dashboard = GroupTestSupport.groupsTab();
        View tab = dashboard.getWindow().getDecorView();
        // The card comes from an asynchronous load, so the test waits for its text before clicking
        // it.
        GroupTestSupport.awaitShown(tab, "Chess Club");
        GroupTestSupport.clickText(tab, "Chess Club");

        GroupDetailsActivity details = GroupTestSupport.next(dashboard, GroupDetailsActivity.class);
        View root = details.getWindow().getDecorView();
        GroupTestSupport.awaitShown(root, "Bob Lee");
        details.findViewById(R.id.tv_join).performClick();
        TestServer.await(() -> details.findViewById(R.id.tv_requested).getVisibility() == View.VISIBLE);
        // The status value of 5 is what this test requires of the request row that the join
        // creates.
        assertNotNull(server.store.table("activity_group_requests").where(r -> r.get("group_id").equals(group.get("id"))
                && r.get("user_id").equals(ann.get("user_id")) && r.get("status").equals(5)).stream().findFirst().orElse(null));
        assertEquals(View.GONE, details.findViewById(R.id.tv_join).getVisibility());
    }
}
