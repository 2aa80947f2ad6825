package com.elbedex.wizapp.activities.group;

import android.content.Intent;
import com.elbedex.wizapp.activities.profile.ProfileTestSupport;
import android.view.View;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.ActivityGroupDetailActivity;
import com.elbedex.wizapp.apiClients.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        GroupRoutes.ask(server, group, ann);

        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent().putExtra("group_id", String.valueOf(group.get("id")))).setup().get();
        TestServer.await(() -> details.findViewById(R.id.tv_requests).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.tv_requests).performClick();
        GroupMembersActivity members = GroupTestSupport.next(details, GroupMembersActivity.class);
        View root = members.getWindow().getDecorView();
        GroupTestSupport.awaitShown(root, "Ann Lee");
        GroupTestSupport.clickText(root, members.getString(R.string.accept));
        TestServer.await(() -> !TestServer.shows(root, "Ann Lee"));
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
        members.findViewById(R.id.iv_edit).performClick();
        row.performClick();
        members.findViewById(R.id.ll_delete).performClick();
        GroupTestSupport.dialog().findViewById(R.id.iv_accept).performClick();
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
        server.store.table("connections").insert(Res.of("user_id", ann.get("user_id"), "friend_id", carl.get("user_id"),
                "status", 2, "created_on", ""));
        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent().putExtra("group_id", String.valueOf(group.get("id")))).setup().get();
        TestServer.await(() -> details.findViewById(R.id.tv_add_member).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.tv_add_member).performClick();
        GroupMembersActivity members = GroupTestSupport.next(details, GroupMembersActivity.class);
        View row = GroupTestSupport.row(members, R.id.rv_contacts, "Carl Lee");
        row.findViewById(R.id.tv_invite).performClick();
        TestServer.await(() -> GroupRoutes.statusOf(server.store, group, (Integer) carl.get("user_id")) == 3);
    }

    /** A member opens all the community's members (posts page, members preview, "view all") while the server can't be
     *  reached: the loader goes and the user is told. */
    @Test
    public void allMembersOpenedWithoutAConnectionTellsTheUser() throws Exception {
        StubServer server = TestServer.start();
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        Map<String, Object> group = GroupTestSupport.group(bob, "Chess Club", 0, 1);
        GroupRoutes.join(server, group, ProfileTestSupport.signIn("Ann"));
        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent().putExtra("group_id", String.valueOf(group.get("id")))).setup().get();
        TestServer.await(() -> details.findViewById(R.id.tv_posts).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.tv_posts).performClick();
        ActivityGroupDetailActivity posts = GroupTestSupport.next(details, ActivityGroupDetailActivity.class);
        View header = GroupTestSupport.row(posts, R.id.postrecycler, "Chess Club");
        View preview = GroupTestSupport.row(header.findViewById(R.id.rv_members), "Bob");
        int closed;
        try (ServerSocket gone = new ServerSocket(0)) {
            closed = gone.getLocalPort();
        }
        System.setProperty(AppConstants.BASE_URL_SETTING, "http://127.0.0.1:" + closed);
        try {
            preview.findViewById(R.id.btn_view_all).performClick();
            TestServer.await(() -> TestServer.shows(posts.getWindow().getDecorView(), posts.getString(R.string.conn_timeout)));
        } finally {
            TestServer.start();
        }
        View members = posts.getSupportFragmentManager().findFragmentById(R.id.rlmainlayout).requireView();
        assertEquals(View.GONE, members.findViewById(R.id.rl_loader).getVisibility());
    }
}
