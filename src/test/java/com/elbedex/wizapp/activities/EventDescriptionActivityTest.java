/*
 * Tests for an event's detail screen against the stub server: a guest books a seat and marks
 * interest, the hosting organization sees its attendees, and a full event refuses the booking. The
 * open helper starts the screen as a reminder notification does, passing only the event id and
 * waiting for the server load to fill in the name. The first test instead reaches the screen from
 * the organization's events list, using the helpers of EventsCreatedByOthersActivityTest.
 * Assertions check the counters shown on screen, the rows in event_going and event_interests, and,
 * in the first test, the alarm scheduled for the event.
 */
package com.elbedex.wizapp.activities;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.fragments.ActiveEventFragment;
import com.elbedex.wizapp.utils.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.StubServer;

import static com.elbedex.wizapp.EventTestSupport.event;
import static com.elbedex.wizapp.EventTestSupport.id;
import static com.elbedex.wizapp.EventTestSupport.rows;
import static com.elbedex.wizapp.EventTestSupport.text;
import static com.elbedex.wizapp.EventTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventDescriptionActivityTest {

    /** Opens the event as a reminder does: by id, loaded from the server. */
    static EventDescriptionActivity open(int eventId) {
        // The event id travels as a String extra together with the "notification" flow.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDescriptionActivity.class)
                .putExtra("flow", "notification").putExtra("eventId", String.valueOf(eventId));
        EventDescriptionActivity activity = Robolectric.buildActivity(EventDescriptionActivity.class, intent).setup().get();
        // The name view stays empty until the load returns, so a non-empty name means the screen
        // is filled in.
        TestServer.await(() -> text(activity.getWindow().getDecorView(), R.id.tveventname).length() > 0);
        return activity;
    }

    @Test
    public void aGuestTakesTheLastSeatMarksInterestAndGetsAReminder() {
        StubServer server = TestServer.start();
        int orgId = (int) user(server, "Rovers", "organization").get("user_id");
        Map<String, Object> cup = event(server, orgId, "Spring cup", 48, "1");
        int me = (int) AccountTestSupport.signedIn(server, "guest@events.example").get("user_id");
        Robolectric.buildActivity(DashboardActivity.class).setup();
        // The organization's events, as its profile's tile opens them; a row opens the event.
        FragmentActivity events = EventsCreatedByOthersActivityTest.eventsOf(orgId);
        // The active page of the organization's events holds one row, the seeded event.
        RecyclerView list = rows(EventsCreatedByOthersActivityTest.page(events, ActiveEventFragment.class).getView(), R.id.linkupsrecycler, 1);
        list.getChildAt(0).findViewById(R.id.rlmain).performClick();
        Intent opened = shadowOf(events).getNextStartedActivity();
        EventDescriptionActivity detail = Robolectric.buildActivity(EventDescriptionActivity.class, opened).setup().get();
        View root = detail.getWindow().getDecorView();
        assertEquals("Spring cup", text(root, R.id.tveventname));

        root.findViewById(R.id.btngoing).performClick();
        // Each button round-trips to the server. The hosted line then shows a count of 1 followed
        // by the localized label, so the expected text is built from the string resources.
        TestServer.await(() -> text(root, R.id.tveventhosted).contains("1 " + detail.getString(R.string.strgoing)));
        root.findViewById(R.id.btninterested).performClick();
        TestServer.await(() -> text(root, R.id.tveventhosted).contains("1 " + detail.getString(R.string.strinterested)));
        // One row per table for the guest shows that each button was stored exactly once.
        assertEquals(1, server.store.table("event_going").where(g -> Integer.valueOf(me).equals(g.get("user_id"))).size());
        assertEquals(1, server.store.table("event_interests").where(g -> Integer.valueOf(me).equals(g.get("user_id"))).size());

        // The dashboard sets a reminder for the event before it starts.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // The alarm is scheduled only after the booking answer, so the test waits for any alarm
        // before inspecting it.
        TestServer.await(() -> alarms.peekNextScheduledAlarm() != null);
        // The alarm's PendingIntent holds the broadcast intent; its target class and id extra show
        // which event it is for.
        Intent reminder = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), reminder.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing id fails the comparison with the event's id.
        assertEquals(id(cup), reminder.getIntExtra("id", 0));
    }

    @Test
    public void theHostSeesWhoIsGoing() {
        StubServer server = TestServer.start();
        Map<String, Object> guest = user(server, "Bob", "personal");
        int me = (int) AccountTestSupport.signedIn(server, "club@events.example", "organization").get("user_id");
        // The signed-in organization hosts this event, and the other user's going row is inserted
        // before the screen opens.
        Map<String, Object> cup = event(server, me, "Spring cup", 48, "0");
        server.store.table("event_going").insert(Map.of("user_id", guest.get("user_id"), "event_id", id(cup)));
        EventDescriptionActivity detail = open(id(cup));
        // For the host, the whole booking button bar is gone.
        assertEquals(View.GONE, detail.findViewById(R.id.rlbuttons).getVisibility());

        detail.findViewById(R.id.rlattend).performClick();
        // The attendees link starts the list screen, and the first row of that list must name the
        // inserted guest.
        AttendeesActivity attendees = Robolectric.buildActivity(AttendeesActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView list = rows(attendees.getWindow().getDecorView(), R.id.attendeesrecycler, 1);
        assertTrue(AccountTestSupport.shows(list.getChildAt(0), "Bob Club"));
    }

    @Test
    public void aFullEventShowsTheSoldOutNoticeInsteadOfBooking() {
        StubServer server = TestServer.start();
        int orgId = (int) user(server, "Rovers", "organization").get("user_id");
        Map<String, Object> cup = event(server, orgId, "Spring cup", 48, "1");
        // Another user already holds a going row, which this test expects to fill the event.
        server.store.table("event_going").insert(Map.of("user_id", user(server, "Bob", "personal").get("user_id"), "event_id", id(cup)));
        int me = (int) AccountTestSupport.signedIn(server, "guest@events.example").get("user_id");
        EventDescriptionActivity detail = open(id(cup));

        detail.findViewById(R.id.btngoing).performClick();
        TestServer.await(() -> true);
        // Instead of a booking, a dialog is showing and no going row exists for the signed-in
        // guest.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, server.store.table("event_going").where(g -> Integer.valueOf(me).equals(g.get("user_id"))).size());
    }
}
