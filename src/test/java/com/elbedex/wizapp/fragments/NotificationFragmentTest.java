/*
 * Robolectric tests of the notifications list on the dashboard, backed by a stub server whose
 * notification records are seeded through SettingsRoutes.notify. One test opens the list from the
 * bell, opens one notification and deletes another. One test interleaves two delete confirmations,
 * and one checks paging by a pull at the list's bottom. Each test waits with TestServer.await for
 * server answers to reach the UI, then checks both the rows on screen, found by their text through
 * row, and the server store. The public pullUp helpers build the scroll and the touch gesture that
 * the paging test uses.
 */
package com.elbedex.wizapp.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;
import com.elbedex.wizapp.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import server.AccountRoutes;
import server.SettingsRoutes;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {

    @Test
    public void theBellListsNotificationsOpensOneAsReadAndDeletesOne() {
        StubServer server = TestServer.start();
        Map<String, Object> me = AccountTestSupport.signedIn(server, "notified@example.com");
        Map<String, Object> bo = AccountRoutes.addUser(server, "notifier@example.com", "Secret#12", "Bo", "Kim");
        // The signed-in user's id is the recipient of each notify call, and bo is passed as the
        // sender. The next int differs between the two calls, 1 and 2.
        int myId = (Integer) me.get("user_id");
        Map<String, Object> request = SettingsRoutes.notify(server, myId, bo, 1, "Bo Kim sent you a friend request", null);
        Map<String, Object> like = SettingsRoutes.notify(server, myId, bo, 2, "Bo Kim liked your photo", null);

        // The extra tab_to_be_selected 4 chooses the dashboard's opening tab. The bell wrapper is
        // awaited until it is both present and shown, because clicking it earlier would do nothing
        // visible.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                new Intent().putExtra("tab_to_be_selected", 4)).setup().get();
        TestServer.await(() -> dashboard.findViewById(R.id.clNotificationWrapper) != null && dashboard.findViewById(R.id.clNotificationWrapper).isShown());
        dashboard.findViewById(R.id.clNotificationWrapper).performClick();
        TestServer.await(() -> dashboard.findViewById(R.id.notificationrecycler) != null);
        RecyclerView list = dashboard.findViewById(R.id.notificationrecycler);
        // The like row appearing shows the list has loaded. The matching status row is then
        // checked without a wait, and both seeded notifications still count as unread, giving 2.
        TestServer.await(() -> row(list, "Bo Kim liked your photo") != null);
        assertNotNull(row(list, dashboard.getString(R.string.notification_matching_status)));
        assertEquals(2, new AppPreferences(dashboard).getUnreadNotificationsCount());

        row(list, "Bo Kim liked your photo").performClick();
        // The tap must mark the like as read on the server (status 1) and lower the stored unread
        // count from 2 to 1. Both changes arrive asynchronously, so each is awaited.
        TestServer.await(() -> Integer.valueOf(1).equals(like.get("notification_read_status")));
        TestServer.await(() -> new AppPreferences(dashboard).getUnreadNotificationsCount() == 1);
        // The same tap starts the sender's profile, with bo's id under friendid inside the
        // "bundle" extra.
        Intent profile = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(OtherUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bo.get("user_id"), profile.getBundleExtra("bundle").getInt("friendid"));

        // Deleting goes through a confirmation dialog. Its positive button sends the delete, after
        // which the row must leave the list and the record must leave the notifications table.
        row(list, "Bo Kim sent you a friend request").findViewById(R.id.ivdeletenotification).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> row(list, "Bo Kim sent you a friend request") == null);
        assertNull(server.store.table("notifications").find((Integer) request.get("id")));
    }

    @Test
    public void twoQuickDeletesRemoveTheTwoRowsTapped() {
        StubServer server = TestServer.start();
        // Three reminders with no sender. The ids of the oldest and middle are kept so the store
        // can be checked afterwards.
        int myId = (Integer) AccountTestSupport.signedIn(server, "tidy@example.com").get("user_id");
        Map<String, Object> oldest = SettingsRoutes.notify(server, myId, null, 1, "Oldest reminder", null);
        Map<String, Object> middle = SettingsRoutes.notify(server, myId, null, 1, "Middle reminder", null);
        SettingsRoutes.notify(server, myId, null, 1, "Newest reminder", null);

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The fragment is placed straight into rlmainlayout instead of being reached through the
        // bell. top then yields the view on top of that container.
        dashboard.showFragment(new NotificationFragment(), "NotificationFragment", R.id.rlmainlayout, false, true, 1);
        RecyclerView list = AccountTestSupport.top(dashboard, R.id.rlmainlayout).findViewById(R.id.notificationrecycler);
        TestServer.await(() -> row(list, "Oldest reminder") != null);

        // The second row's delete is tapped before the first delete's answer comes, and confirmed after it.
        row(list, "Newest reminder").findViewById(R.id.ivdeletenotification).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This dialog is held, then confirmed only after the Newest row is gone. The checks below
        // require that only the Middle row and record are removed, while Oldest stays both in the
        // list and in the store.
        row(list, "Middle reminder").findViewById(R.id.ivdeletenotification).performClick();
        AlertDialog second = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        TestServer.await(() -> row(list, "Newest reminder") == null);
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestServer.await(() -> row(list, "Middle reminder") == null);
        assertNull(server.store.table("notifications").find((Integer) middle.get("id")));
        assertNotNull(server.store.table("notifications").find((Integer) oldest.get("id")));
        assertNotNull(row(list, "Oldest reminder"));
    }

    @Test
    public void olderNotificationsComeTenAtATimeOnAPullAtTheBottom() {
        StubServer server = TestServer.start();
        int myId = (Integer) AccountTestSupport.signedIn(server, "paged@example.com").get("user_id");
        // Twelve reminders, so a first page of ten leaves two for the next page.
        for (int i = 1; i <= 12; i++) SettingsRoutes.notify(server, myId, null, 1, "Reminder " + i, null);

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.showFragment(new NotificationFragment(), "NotificationFragment", R.id.rlmainlayout, false, true, 1);
        View screen = AccountTestSupport.top(dashboard, R.id.rlmainlayout);
        RecyclerView list = screen.findViewById(R.id.notificationrecycler);
        // The matching status row, then the ten newest.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        pullUp(list, screen.findViewById(R.id.swipyrefreshlayout));
        TestServer.await(() -> list.getAdapter().getItemCount() == 13);
    }

    /** The list scrolled to its last row, then the view pulled up from its bottom (a pull for the next page). */
    public static void pullUp(RecyclerView list, View view) {
        // Scrolls to the last adapter position and waits until the list can no longer scroll down,
        // so the gesture starts with the list already at its bottom. An empty adapter would ask
        // for position -1.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestServer.await(() -> !list.canScrollVertically(1));
        pullUp(view);
    }

    /** A finger pulling the view up from its bottom (a pull for the next page). */
    public static void pullUp(View view) {
        // The gesture runs down the horizontal middle and starts 10 px above the bottom edge. For
        // example, an 800 px tall view starts at y 790.
        int x = view.getWidth() / 2;
        int bottom = view.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bottom, 0));
        // Twelve MOVE events, 50 px and 50 ms apart, carry the finger up 600 px by t+600. UP
        // follows at t+700 at the same end point, e.g. from 790 to 190.
        for (int y = 50; y <= 600; y += 50) view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, bottom - y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, bottom - 600, 0));
    }

    /** The row of the list that shows the text, or null. */
    private static View row(RecyclerView list, String text) {
        // Only attached children are searched, so a row scrolled out of view or not yet bound
        // counts as absent. The first matching row is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AccountTestSupport.shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }
}
