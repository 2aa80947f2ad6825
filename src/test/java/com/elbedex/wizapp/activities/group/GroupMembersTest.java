/*
 * Exercises member management of a community through its detail and members screens, against a
 * test server. The admin tests accept a join request, remove a member in edit mode, and invite a
 * friend; each waits for the member's status in the store to reach an expected value. The last
 * three tests open the full members list from the posts page through two helpers. In them the
 * server is made unreachable, made to refuse the list, or replaced by a Wi-Fi sign-in page while
 * the user has already left. Each expects the loader gone and the app still running. Tests that
 * redirect the server restart it in a finally block.
 */
package com.elbedex.wizapp.activities.group;

import android.content.Intent;
import com.elbedex.wizapp.activities.profile.ProfileTestSupport;
import android.view.View;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.ActivityGroupDetailActivity;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Map;

import server.GroupRoutes;
import server.Res;
import server.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {

    /** The admin opens the community from the join-request notification and accepts the request. */
    @Test
    public void adminAcceptsAJoinRequest() {
        StubServer server = TestServer.start();
        Map<String, Object> bob = ProfileTestSupport.signIn("Bob");
        Map<String, Object> group = GroupTestSupport.group(bob, "Chess Club", 0, 0);
        Map<String, Object> ann = ProfileTestSupport.newUser("Ann");
        // Ann asks to join, so the admin's detail has a pending request to show.
        GroupRoutes.ask(server, group, ann);

        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent().putExtra("group_id", String.valueOf(group.get("id")))).setup().get();
        // The requests entry appears only after the detail loads, so the test waits for it to
        // become visible before clicking.
        TestServer.await(() -> details.findViewById(R.id.tv_requests).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.tv_requests).performClick();
        GroupMembersActivity members = GroupTestSupport.next(details, GroupMembersActivity.class);
        View root = members.getWindow().getDecorView();
        GroupTestSupport.awaitShown(root, "Ann Lee");
        // Pending work is allowed to finish before Accept is clicked, so the button acts on a
        // fully loaded list.
        TestServer.awaitSettled();
        GroupTestSupport.clickText(root, members.getString(R.string.accept));
        TestServer.await(() -> !TestServer.shows(root, "Ann Lee"));
        // Accepting sets Ann's status to 2, the same value the invitation test waits for once an
        // invitation is accepted.
        assertEquals(2, GroupRoutes.statusOf(server.store, group, (Integer) ann.get("user_id")));
    }

    /** The admin removes a member on the members page (edit mode, select, delete). */
    @Test
    public void adminRemovesAMember() {
        StubServer server = TestServer.start();
        Map<String, Object> ann = ProfileTestSupport.signIn("Ann");
        Map<String, Object> group = GroupTestSupport.group(ann, "Chess Club", 0, 1);
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        GroupRoutes.join(server, group, bob);
        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent().putExtra("group_id", String.valueOf(group.get("id")))).setup().get();
        GroupTestSupport.awaitShown(details.getWindow().getDecorView(), "Chess Club");
        details.findViewById(R.id.tv_members).performClick();
        GroupMembersActivity members = GroupTestSupport.next(details, GroupMembersActivity.class);
        View row = GroupTestSupport.row(members, R.id.rv_data, "Bob Lee");
        // The order matters: edit mode must be on before the row tap selects Bob, and delete then
        // asks for confirmation in a dialog.
        members.findViewById(R.id.iv_edit).performClick();
        row.performClick();
        members.findViewById(R.id.ll_delete).performClick();
        GroupTestSupport.dialog().findViewById(R.id.iv_accept).performClick();
        // Removal is saved asynchronously; the test waits for status 4, then for Bob's row to
        // leave the list.
        TestServer.await(() -> GroupRoutes.statusOf(server.store, group, (Integer) bob.get("user_id")) == 4);
        TestServer.await(() -> !TestServer.shows(members.findViewById(R.id.rv_data), "Bob Lee"));
    }

    /** The admin invites a friend from the add-members page; the friend gets the invitation. */
    @Test
    public void adminInvitesAFriend() {
        StubServer server = TestServer.start();
        Map<String, Object> ann = ProfileTestSupport.signIn("Ann");
        Map<String, Object> group = GroupTestSupport.group(ann, "Chess Club", 0, 1);
        Map<String, Object> carl = ProfileTestSupport.newUser("Carl");
        // A connection row with status 2 from Ann to Carl makes Carl show among the contacts Ann
        // can invite.
        server.store.table("connections").insert(Res.of("user_id", ann.get("user_id"), "friend_id", carl.get("user_id"),
                "status", 2, "created_on", ""));
        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent().putExtra("group_id", String.valueOf(group.get("id")))).setup().get();
        TestServer.await(() -> details.findViewById(R.id.tv_add_member).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.tv_add_member).performClick();
        GroupMembersActivity members = GroupTestSupport.next(details, GroupMembersActivity.class);
        View row = GroupTestSupport.row(members, R.id.rv_contacts, "Carl Lee");
        row.findViewById(R.id.tv_invite).performClick();
        // The invite button sets Carl's status to 3 for this group.
        TestServer.await(() -> GroupRoutes.statusOf(server.store, group, (Integer) carl.get("user_id")) == 3);
    }

    /** Ann, a member of Bob's community, opens its posts page from the community's page. */
    private static ActivityGroupDetailActivity postsOfBobsCommunity() {
        // Bob's community is set up first; the arguments on the next line are evaluated left to
        // right, so the server starts before Ann signs in and joins.
        Map<String, Object> group = GroupTestSupport.group(ProfileTestSupport.newUser("Bob"), "Chess Club", 0, 1);
        GroupRoutes.join(TestServer.start(), group, ProfileTestSupport.signIn("Ann"));
        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent().putExtra("group_id", String.valueOf(group.get("id")))).setup().get();
        // The posts entry appears only once the detail has loaded, so its visibility is awaited
        // before the click.
        TestServer.await(() -> details.findViewById(R.id.tv_posts).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.tv_posts).performClick();
        return GroupTestSupport.next(details, ActivityGroupDetailActivity.class);
    }

    /** The "view all" of the posts page's members preview, once Bob is listed there. */
    private static View viewAll(ActivityGroupDetailActivity posts) {
        // The posts list starts with a header row naming the community; its members preview holds
        // a row for Bob with the view-all button.
        View header = GroupTestSupport.row(posts, R.id.postrecycler, "Chess Club");
        return GroupTestSupport.row(header.findViewById(R.id.rv_members), "Bob").findViewById(R.id.btn_view_all);
    }

    /** All the community's members opened while the server can't be reached: the loader goes and the user is told. */
    @Test
    public void allMembersOpenedWithoutAConnectionTellsTheUser() throws Exception {
        ActivityGroupDetailActivity posts = postsOfBobsCommunity();
        View viewAll = viewAll(posts);
        // Requests now go to a port nothing listens on, so the members load fails with a
        // connection error.
        TestServer.pointAtAClosedPort();
        try {
            viewAll.performClick();
            TestServer.await(() -> TestServer.shows(posts.getWindow().getDecorView(), posts.getString(R.string.conn_timeout)));
        } finally {
            // The server is restarted even if the wait fails, so later tests get a working server.
            TestServer.start();
        }
        // The full members list is the fragment placed in rlmainlayout; its loader must be hidden
        // after the failure.
        View members = posts.getSupportFragmentManager().findFragmentById(R.id.rlmainlayout).requireView();
        assertEquals(View.GONE, members.findViewById(R.id.rl_loader).getVisibility());
    }

    /** All the community's members opened while the server refuses the list: the loader goes and the server's message shows. */
    @Test
    public void allMembersRefusedByTheServerShowsItsMessage() {
        ActivityGroupDetailActivity posts = postsOfBobsCommunity();
        View viewAll = viewAll(posts);
        // Only the members route answers with a failure, and only while the block runs; the toast
        // must carry the server's message.
        TestServer.answering("GET", "group_activity/get_single_group_members", r -> Res.fail("Members are hidden for now"), () -> {
            viewAll.performClick();
            TestServer.await(() -> "Members are hidden for now".equals(ShadowToast.getTextOfLatestToast()));
        });
        View members = posts.getSupportFragmentManager().findFragmentById(R.id.rlmainlayout).requireView();
        assertEquals(View.GONE, members.findViewById(R.id.rl_loader).getVisibility());
    }

    /** The user goes back from all the members while they are still loading; the network then answers with a Wi-Fi
     *  sign-in page instead of the list: the app keeps running. */
    @Test
    public void leavingAllMembersBeforeTheirLoadFailsKeepsTheAppRunning() throws Exception {
        ActivityGroupDetailActivity posts = postsOfBobsCommunity();
        View viewAll = viewAll(posts);
        Fragment members;
        View loader;
        // The portal socket is closed by try-with-resources when the block ends, after it has
        // answered.
        try (ServerSocket portal = TestServer.pointAtAPortal()) {
            viewAll.performClick();
            TestServer.await(() -> posts.getSupportFragmentManager().findFragmentById(R.id.rlmainlayout) != null);
            members = posts.getSupportFragmentManager().findFragmentById(R.id.rlmainlayout);
            loader = members.requireView().findViewById(R.id.rl_loader);
            posts.onBackPressed();
            // The test waits until the fragment is detached from the activity, so the failed
            // answer reaches a fragment the user has already left.
            TestServer.await(() -> members.getActivity() == null);
            TestServer.answerWithASignInPage(portal);
        } finally {
            TestServer.start();
        }
        // The loader view was captured before leaving, so this checks the detached fragment's own
        // view after the sign-in page arrives.
        TestServer.await(() -> loader.getVisibility() == View.GONE);
    }
}
