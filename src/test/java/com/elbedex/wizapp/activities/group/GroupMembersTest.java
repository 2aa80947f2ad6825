package com.elbedex.wizapp.activities.group;

import android.content.Intent;
import android.view.View;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.GroupRoutes;
import server.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {

    /** The admin opens the community from the join-request notification and accepts the request. */
    @Test
    public void adminAcceptsAJoinRequest() {
        StubServer server = TestServer.start();
        Map<String, Object> bob = GroupTestSupport.signIn("Bob");
        Map<String, Object> group = GroupTestSupport.group(bob, "Chess Club", 0, 0);
        Map<String, Object> ann = GroupTestSupport.newUser("Ann");
        GroupRoutes.ask(server, group, ann);

        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent().putExtra("group_id", String.valueOf(group.get("id")))).setup().get();
        TestServer.await(() -> details.findViewById(R.id.tv_requests).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.tv_requests).performClick();
        GroupMembersActivity members = GroupTestSupport.next(details, GroupMembersActivity.class);
        View root = members.getWindow().getDecorView();
        GroupTestSupport.awaitShown(root, "Ann Lee");
        GroupTestSupport.clickText(root, members.getString(R.string.accept));
        TestServer.await(() -> !GroupTestSupport.shows(root, "Ann Lee"));
        assertEquals(2, GroupRoutes.statusOf(server.store, group, (Integer) ann.get("user_id")));
    }
}
