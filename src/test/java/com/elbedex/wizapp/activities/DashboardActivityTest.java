/*
 * Robolectric tests of the dashboard: its bottom navigation tabs, opening a friend's profile from
 * a QR deep link passed by the splash screen, and event reminders. The deep link tests check that
 * the profile opens once and is not reopened after the activity is recreated. The reminder test
 * puts events the user is going to into the stub server, reads the alarm the dashboard schedules,
 * then runs the alarm receiver by hand and follows the notification's tap intent back into a
 * dashboard that opens the event.
 */
package com.elbedex.wizapp.activities;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.activitytabs.fragment.ActivityTabsFragment;
import com.elbedex.wizapp.activities.profile.update0422.editprofile.ProfileFragment;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;
import com.elbedex.wizapp.activities.matching.MatchingMainActivity;
import com.elbedex.wizapp.fragments.ChatHomePageFragment;
import com.elbedex.wizapp.fragments.ScheduleFragment;
import com.elbedex.wizapp.utils.AlarmReceiver;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import server.Res;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Test
    public void opensOnTheActivitiesTabWithTheDeepLinkAndSwitchesTabs() {
        // The server is started and signed in before the dashboard is built.
        AccountTestSupport.signedIn(TestServer.start(), "dashboard@example.com");
        // As Splash starts it for a signed-in user opening a friend's QR link.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DashboardActivity.class)
                .putExtra("from", "splash").setData(Uri.parse("https://swiftspar.example/deeplink/qr?friend_id=42"));
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        // Lets the dashboard's start-up work run before anything is checked.
        TestServer.await(() -> true);

        // It opens on the schedule tab in the tabs container.
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.flDashboardTabs) instanceof ScheduleFragment);
        Intent profile = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(OtherUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The friend_id query value, 42, becomes the "friendid" in the profile intent's bundle.
        assertEquals(42, profile.getBundleExtra("bundle").getInt("friendid"));
        // A socket client is created as a static field when the dashboard starts.
        assertTrue(DashboardActivity.socketClient != null);

        dashboard.findViewById(R.id.nav_groups).performClick();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentByTag("tab_groups") instanceof ActivityTabsFragment);
        dashboard.findViewById(R.id.nav_chat).performClick();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentByTag("tab_chat") instanceof ChatHomePageFragment);
        dashboard.findViewById(R.id.nav_profile).performClick();
        // Switching tabs hides the earlier tab's fragment rather than removing it: the chat
        // fragment is still found by its tag but is not visible.
        assertTrue(dashboard.getSupportFragmentManager().findFragmentByTag("tab_profile").isVisible());
        assertFalse(dashboard.getSupportFragmentManager().findFragmentByTag("tab_chat").isVisible());
        // Matching is a screen of its own; the bar keeps the profile tab.
        dashboard.findViewById(R.id.nav_matching).performClick();
        assertEquals(MatchingMainActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // Matching opens an activity, and the bar's selection stays on profile.
        assertEquals(R.id.nav_profile, ((BottomNavigationView) dashboard.findViewById(R.id.bottomNavigation)).getSelectedItemId());
    }

    @Test
    public void aRotationDoesNotOpenTheDeepLinkAgain() {
        AccountTestSupport.signedIn(TestServer.start(), "rotated@example.com");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DashboardActivity.class)
                .putExtra("from", "splash").setData(Uri.parse("https://swiftspar.example/deeplink/qr?friend_id=42"));
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class, intent).setup();
        TestServer.await(() -> true);
        // The first start opens the profile once.
        assertEquals(OtherUserProfileActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        // Recreation delivers the same intent, deep link included, to a new instance.
        controller.recreate();
        TestServer.await(() -> true);
        // The recreated instance starts nothing.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // After recreation, the activities tab is the one shown.
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("tab_activities").isVisible());
    }

    @Test
    public void anEventTheUserGoesToGetsAReminderTheReminderHoursBeforeItStarts() {
        StubServer server = TestServer.start();
        int me = (Integer) AccountTestSupport.signedIn(server, "reminded@example.com").get("user_id");
        long hour = 3600_000L;
        // The start time is rounded down to the whole minute and set five hours ahead, because
        // event times keep only minutes. For example, 12:03:40 becomes 17:03:00, and an unrounded
        // start would miss the trigger time by the dropped seconds.
        long start = (System.currentTimeMillis() / 60_000 + 5 * 60) * 60_000;
        going(server, me, "Park run", start);
        // Starting within the hour: the reminder time has passed.
        going(server, me, "Quiz night", System.currentTimeMillis() + hour / 2);

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) dashboard.getSystemService(Context.ALARM_SERVICE));
        TestServer.await(() -> !alarms.getScheduledAlarms().isEmpty());
        // Only one alarm is scheduled: the Quiz night reminder time has already passed.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The trigger is one hour before the start: 17:03 gives 16:03.
        assertEquals(start - hour, alarm.triggerAtTime);
        // The alarm's intent carries the event name.
        assertEquals("Park run", shadowOf(alarm.operation).getSavedIntent().getStringExtra("name"));

        // The alarm posts the reminder; tapping it opens the event over the dashboard.
        new AlarmReceiver().onReceive(dashboard, shadowOf(alarm.operation).getSavedIntent());
        NotificationManager notifications = (NotificationManager) dashboard.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tap intent holds several intents, and the last of them is the one that starts the
        // dashboard.
        Intent[] tapped = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntents();
        DashboardActivity opened = Robolectric.buildActivity(DashboardActivity.class, tapped[tapped.length - 1]).setup().get();
        Intent event = shadowOf(opened).getNextStartedActivity();
        assertEquals(EventDescriptionActivity.class.getName(), event.getComponent().getClassName());
        // The int "id" from the alarm comes back as the "eventId" string extra of the event
        // screen's intent.
        assertEquals(String.valueOf(shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", 0)), event.getStringExtra("eventId"));
    }

    /**
     * Adds an event and a going row linking the given user to it.
     */
    private static void going(StubServer server, int user, String name, long startMillis) {
        // Event times as the event lists send them: to the minute, in the device's time.
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        // The end time is two hours after the start.
        Map<String, Object> event = server.store.table("events").insert(Res.of("user_id", user, "event_name", name,
                "event_start_time", time.format(new Date(startMillis)), "event_end_time", time.format(new Date(startMillis + 7200_000L))));
        // The event's id, assigned on insert, links the going row to the event.
        server.store.table("event_going").insert(Res.of("user_id", user, "event_id", event.get("id")));
    }
}
