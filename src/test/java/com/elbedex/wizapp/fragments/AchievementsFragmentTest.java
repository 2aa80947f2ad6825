/*
 * A Robolectric test that a milestone reminder leads into the achievements. A player is signed in
 * and marked as going to one event held by an organization. AchievementsAlarm then receives the
 * "5matchplayed" reminder with notification type 2. The test takes the last intent saved in that
 * notification's content PendingIntent and builds the dashboard from it. It checks that "Earned
 * it" shows as unlocked and "Bandit" as locked, and that the dashboard has already started the
 * Bandit detail screen.
 */
package com.elbedex.wizapp.fragments;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.AchievementDetailActivity;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.utils.AchievementsAlarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Res;
import server.StubServer;

import static com.elbedex.wizapp.EventTestSupport.event;
import static com.elbedex.wizapp.EventTestSupport.id;
import static com.elbedex.wizapp.EventTestSupport.row;
import static com.elbedex.wizapp.EventTestSupport.rows;
import static com.elbedex.wizapp.EventTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AchievementsFragmentTest {

    /** The "5 matches played" reminder opens the achievements over the dashboard, at the Bandit badge. */
    @Test
    public void anAchievementReminderOpensTheAchievements() {
        StubServer server = TestServer.start();
        // The signed-in player's id, which keys the event_going row below.
        int me = (int) AccountTestSupport.signedIn(server, "player@events.example").get("user_id");
        int orgId = (int) user(server, "Rovers", "organization").get("user_id");
        // This event_going row is the only event the player goes to, which is what the badge
        // states below are checked against.
        server.store.table("event_going").insert(Res.of("user_id", me, "event_id", id(event(server, orgId, "Spring cup", -72, "0"))));
        Context context = RuntimeEnvironment.getApplication();
        // The notification is looked up below under id 2, the same number as the notitype extra
        // given here.
        new AchievementsAlarm().onReceive(context, new Intent("android.media.action.DISPLAY_NOTIFICATIONS")
                .putExtra("from", "5matchplayed").putExtra("notitype", 2));
        // The content PendingIntent can hold several intents. The last one is the screen on top,
        // so that one is used to build the dashboard.
        Intent[] tapped = shadowOf(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(2).contentIntent).getSavedIntents();

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, tapped[tapped.length - 1]).setup().get();
        View screen = AccountTestSupport.top(dashboard, R.id.rlmainlayout);
        RecyclerView badges = rows(screen, R.id.friendrecycler, 15);
        // One event gone to: "Earned it" (1) is unlocked, "Bandit" (2) not yet.
        assertEquals(View.GONE, row(badges, 1).findViewById(R.id.ivhide).getVisibility());
        assertEquals(View.VISIBLE, row(badges, 2).findViewById(R.id.ivhide).getVisibility());
        // No row is tapped: opening from the reminder is enough for the dashboard to start the
        // detail activity.
        Intent detail = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AchievementDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Bandit", detail.getStringExtra("name"));
        // Building the detail screen from that intent shows that it displays the badge it was
        // given.
        AchievementDetailActivity badge = Robolectric.buildActivity(AchievementDetailActivity.class, detail).setup().get();
        assertTrue(AccountTestSupport.shows(badge.getWindow().getDecorView(), "Bandit"));
    }
}
