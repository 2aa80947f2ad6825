package com.elbedex.wizapp.activities.group;

import android.content.Intent;
import com.elbedex.wizapp.activities.profile.ProfileTestSupport;
import android.view.View;
import android.widget.TextView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TimeZone;

import server.GroupRoutes;
import server.Res;
import server.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GroupDiscussionsTest {

    @After
    public void closeSocket() {
        if (DashboardActivity.socketClient != null) DashboardActivity.socketClient.disconnect();
        DashboardActivity.socketClient = null;
    }

    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    /**
     * A member opens the discussion of a group where Bob wrote the given messages (created_at as the server stores it),
     * with the app's socket already up as the dashboard starts it, or with none yet.
     */
    private static GroupDiscussionsActivity openDiscussion(boolean socketUp, String... messageAndCreatedAt) {
        StubServer server = TestServer.start();
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        Map<String, Object> group = GroupTestSupport.group(bob, "Chess Club", 0, 1);
        Map<String, Object> ann = ProfileTestSupport.signIn("Ann");
        GroupRoutes.join(server, group, ann);
        for (int i = 0; i < messageAndCreatedAt.length; i += 2) {
            server.store.table("group_discussions").insert(Res.of("group_id", group.get("id"), "user_id", bob.get("user_id"),
                    "message", messageAndCreatedAt[i], "created_at", messageAndCreatedAt[i + 1]));
        }
        DashboardActivity.socketClient = null;
        if (socketUp) {
            DashboardActivity.socketClient = ((MyApplication) RuntimeEnvironment.getApplication()).initSocket();
            DashboardActivity.socketClient.connect();
            TestServer.await(DashboardActivity.socketClient::connected);
        }

        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent().putExtra("group_id", String.valueOf(group.get("id")))).setup().get();
        TestServer.await(() -> details.findViewById(R.id.tv_discussion).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.tv_discussion).performClick();
        return GroupTestSupport.next(details, GroupDiscussionsActivity.class);
    }

    /** A message written at half past noon (UTC, on a UTC device) shows as pm, not twelve hours earlier. */
    @Test
    public void aNoonMessageShowsItsAfternoonTime() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        View list = openDiscussion(true, "Lunch?", "2026-12-01 12:30:00").findViewById(R.id.rv_data);
        GroupTestSupport.awaitShown(list, "Lunch?");
        GroupTestSupport.awaitShown(list, "12:30 pm");
    }

    /** Two messages of one UTC date that fall on two days on the device (UTC+2): the later one gets its own date header. */
    @Test
    public void aNewDeviceDayGetsADateHeader() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
        View list = openDiscussion(true, "Good evening", "2026-12-01 20:00:00", "Still up", "2026-12-01 23:00:00").findViewById(R.id.rv_data);
        GroupTestSupport.awaitShown(list, "Still up");
        GroupTestSupport.awaitShown(list, "02 Dec 2026");
    }

    /** A member opens the discussion from the community: earlier messages load, a new one goes over the socket. */
    @Test
    public void memberReadsAndWritesTheDiscussion() {
        StubServer server = TestServer.start();
        GroupDiscussionsActivity discussion = openDiscussion(true, "Welcome all", "2026-12-01 10:00:00");
        View list = discussion.findViewById(R.id.rv_data);
        GroupTestSupport.awaitShown(list, "Welcome all");

        ((TextView) discussion.findViewById(R.id.et_message)).setText("See you Sunday");
        discussion.findViewById(R.id.btn_send).performClick();
        GroupTestSupport.awaitShown(list, "See you Sunday");
        assertEquals(new AppPreferences(discussion).getUserId(), server.store.table("group_discussions").findBy("message", "See you Sunday").get("user_id"));
    }

    /** Opened before any socket exists: the screen starts it, and once it is up a sent message shows. */
    @Test
    public void messagesShowWhenTheScreenStartsTheSocket() {
        StubServer server = TestServer.start();
        GroupDiscussionsActivity discussion = openDiscussion(false);
        TestServer.await(() -> DashboardActivity.socketClient != null && DashboardActivity.socketClient.connected());

        ((TextView) discussion.findViewById(R.id.et_message)).setText("Boards at eight");
        discussion.findViewById(R.id.btn_send).performClick();
        TestServer.await(() -> server.store.table("group_discussions").findBy("message", "Boards at eight") != null);
        GroupTestSupport.awaitShown(discussion.findViewById(R.id.rv_data), "Boards at eight");
    }
}
