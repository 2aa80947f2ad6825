package com.elbedex.wizapp.activities.activitytabs.fragment;

import android.view.View;
import com.elbedex.wizapp.activities.profile.ProfileTestSupport;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activities.group.GroupTestSupport;
import com.elbedex.wizapp.utils.events.EmptyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import server.GroupRoutes;
import server.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GroupsTabTest {

    /** The groups tab of the dashboard: others' communities, online ones and in-person ones by activity type. */
    @Test
    public void dashboardGroupsTabListsNearbyCommunities() {
        TestServer.start();
        Map<String, Object> other = ProfileTestSupport.newUser("Bob");
        GroupTestSupport.group(other, "Sunday Football", 0, 1);
        GroupTestSupport.group(other, "Online Chess", 1, 1);
        ProfileTestSupport.signIn("Ann");
        // The location is asked for; this host has no Play services, so the user's answer here is a refusal.
        DashboardActivity dashboard = GroupTestSupport.groupsTab();
        View root = dashboard.getWindow().getDecorView();
        GroupTestSupport.awaitShown(root, "Sunday Football");
        // The online community is marked online.
        assertTrue(GroupTestSupport.row(dashboard.findViewById(R.id.rv_online_groups), "Online Chess").findViewById(R.id.tvOnline).isShown());
    }

    /** A category of the nearby page narrows the in-person communities to that activity type. */
    @Test
    public void categoryFilterNarrowsNearbyCommunities() {
        StubServer server = TestServer.start();
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        GroupRoutes.addGroup(server, bob, "Park Football", 1, 0, 1);
        GroupRoutes.addGroup(server, bob, "Morning Yoga", 10, 0, 1);
        ProfileTestSupport.signIn("Ann");
        DashboardActivity dashboard = GroupTestSupport.groupsTab();
        View sections = dashboard.findViewById(R.id.rv_sections);
        GroupTestSupport.awaitShown(sections, "Park Football");
        GroupTestSupport.clickText(dashboard.findViewById(R.id.rv_categories), "Fitness");
        TestServer.await(() -> !TestServer.shows(sections, "Park Football"));
        assertTrue(TestServer.shows(sections, "Morning Yoga"));
    }

    /** The groups tab for Ann, who was in Bob's deleted "Old Club"; Bob's "Open Club" is still open. */
    private static DashboardActivity oldAndOpenClubs() {
        StubServer server = TestServer.start();
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        Map<String, Object> old = GroupTestSupport.group(bob, "Old Club", 0, 1);
        Map<String, Object> ann = ProfileTestSupport.signIn("Ann");
        GroupRoutes.join(server, old, ann);
        old.put("group_status", 0);
        GroupTestSupport.group(bob, "Open Club", 0, 1);
        return GroupTestSupport.groupsTab();
    }

    /** The second page of the groups tab: the history of deleted communities the user was in. */
    @Test
    public void historyPageListsDeletedCommunities() {
        DashboardActivity dashboard = oldAndOpenClubs();
        dashboard.findViewById(R.id.tvGroupTab).performClick();
        View history = dashboard.findViewById(R.id.rv_groups);
        GroupTestSupport.awaitShown(history, "Old Club");
        assertFalse(TestServer.shows(history, "Open Club"));
    }

    /** Both pages of the groups tab hold communities when an EmptyEvent is posted; neither page's handler fails. */
    @Test
    public void bothPagesHandleAnEmptyEventWhileTheyHoldCommunities() {
        DashboardActivity dashboard = oldAndOpenClubs();
        GroupTestSupport.awaitShown(dashboard.findViewById(R.id.rv_sections), "Open Club");
        dashboard.findViewById(R.id.tvGroupTab).performClick();
        View history = dashboard.findViewById(R.id.rv_groups);
        GroupTestSupport.awaitShown(history, "Old Club");

        List<Throwable> failed = TestServer.failuresPosting(new EmptyEvent());
        assertTrue(failed.toString(), failed.isEmpty());
        assertTrue(TestServer.shows(history, "Old Club"));
    }
}
