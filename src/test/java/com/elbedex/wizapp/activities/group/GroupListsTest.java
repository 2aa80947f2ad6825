/*
 * Covers the three community lists reached from the groups tab. My communities must show the group
 * Ann owns and the one she joined, but not a third group of Bob's. A like on a card in the online
 * list must be stored, bump the liked counter to one, and list the group under liked communities.
 * Typing into search must keep the matching name and drop the other.
 */
package com.elbedex.wizapp.activities.group;

import android.view.View;
import com.elbedex.wizapp.activities.profile.ProfileTestSupport;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.GroupRoutes;
import server.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GroupListsTest {

    /** "My communities" lists the communities the user owns or is a member of. */
    @Test
    public void myCommunities() {
        StubServer server = TestServer.start();
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        Map<String, Object> ann = ProfileTestSupport.signIn("Ann");
        GroupTestSupport.group(ann, "Own Club", 0, 1);
        Map<String, Object> joined = GroupTestSupport.group(bob, "Joined Club", 0, 1);
        // Ann is invited before joining, so her membership goes through the same store steps as a
        // real accepted invitation.
        GroupRoutes.invite(server, joined, ann);
        GroupRoutes.join(server, joined, ann);
        // A group Ann has no tie to; it must stay out of her list.
        GroupTestSupport.group(bob, "Other Club", 0, 1);
        DashboardActivity dashboard = GroupTestSupport.groupsTab();
        dashboard.findViewById(R.id.ll_my_groups).performClick();

        MyGroupsActivity mine = GroupTestSupport.next(dashboard, MyGroupsActivity.class);
        View root = mine.getWindow().getDecorView();
        GroupTestSupport.awaitShown(root, "Own Club");
        assertTrue(TestServer.shows(root, "Joined Club"));
        assertFalse(TestServer.shows(root, "Other Club"));
    }

    /** A like on a nearby card is stored and the community shows under "Liked communities". */
    @Test
    public void likeACommunity() {
        StubServer server = TestServer.start();
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        Map<String, Object> ann = ProfileTestSupport.signIn("Ann");
        Map<String, Object> group = GroupTestSupport.group(bob, "Tennis Friends", 1, 1);
        DashboardActivity dashboard = GroupTestSupport.groupsTab();
        // row finds the card in the online groups list by its name, so the like is aimed at Tennis
        // Friends.
        View card = GroupTestSupport.row(dashboard.findViewById(R.id.rv_online_groups), "Tennis Friends");
        card.findViewById(R.id.llLike).performClick();
        // The like is saved asynchronously, so the test polls the likes table for a row matching
        // this group and Ann.
        TestServer.await(() -> !server.store.table("activity_group_likes").where(l -> l.get("group_id").equals(group.get("id"))
                && l.get("user_id").equals(ann.get("user_id"))).isEmpty());
        // The liked counter must read one before its screen is opened, otherwise the list could be
        // checked before the like counted.
        TestServer.await(() -> TestServer.shows(dashboard.findViewById(R.id.ll_liked_groups), "(1)"));
        dashboard.findViewById(R.id.ll_liked_groups).performClick();

        LikedGroupsActivity liked = GroupTestSupport.next(dashboard, LikedGroupsActivity.class);
        GroupTestSupport.awaitShown(liked.getWindow().getDecorView(), "Tennis Friends");
    }

    /** The search field of the groups tab opens the search; typing narrows the communities by name. */
    @Test
    public void searchCommunities() {
        TestServer.start();
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        ProfileTestSupport.signIn("Ann");
        GroupTestSupport.group(bob, "Chess Club", 0, 1);
        GroupTestSupport.group(bob, "Book Club", 0, 1);
        DashboardActivity dashboard = GroupTestSupport.groupsTab();
        dashboard.findViewById(R.id.et_search).performClick();

        SearchGroupsActivity search = GroupTestSupport.next(dashboard, SearchGroupsActivity.class);
        ((TextView) search.findViewById(R.id.et_search)).setText("chess");
        View root = search.getWindow().getDecorView();
        GroupTestSupport.awaitShown(root, "Chess Club");
        assertFalse(TestServer.shows(root, "Book Club"));
    }
}
