/*
 * Tests for the event creation form: reaching it from an organization's events page, what it
 * stores, and when it refuses to save. fillAndSave fills every field, answers the place picker
 * with a fixed place, and waits for the form to close. The tests then check the events table and
 * the events page, which is read either after reopening it or while it stays open behind the form.
 */
package com.elbedex.wizapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.fragments.ActiveEventFragment;
import com.elbedex.wizapp.utils.ContentItem;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.PlacesHelper;
import server.StubServer;

import static com.elbedex.wizapp.EventTestSupport.rows;
import static com.elbedex.wizapp.EventTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uses Robolectric so started intents and activity results can be inspected and delivered by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateNewEventActivityTest {

    /** Fills the form for "Park run" at City Sports Park with 20 seats, saves it and waits for the form to close. */
    private static void fillAndSave(Activity form) {
        ((EditText) form.findViewById(R.id.etname)).setText("Park run");
        ((EditText) form.findViewById(R.id.etdescription)).setText("Five km");
        ((EditText) form.findViewById(R.id.etseats)).setText("20");
        // The location is not typed; tapping it starts a place picker for a result.
        form.findViewById(R.id.tvlocation).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        // The result carries the place's name, address, latitude and longitude in the helper's
        // extras, as the picker would send them.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(PlacesHelper.EXTRA_NAME, "City Sports Park")
                .putExtra(PlacesHelper.EXTRA_ADDRESS, "Main street 1").putExtra(PlacesHelper.EXTRA_LATITUDE, 30.7).putExtra(PlacesHelper.EXTRA_LONGITUDE, 76.7));
        form.findViewById(R.id.btndone).performClick();
        // Saving is asynchronous, so the test waits for the form to finish.
        TestServer.await(form::isFinishing);
    }

    /** An organization adds an event from its events page: the ad gate first, then (premium bought) the form. */
    @Test
    public void anOrganizationCreatesAnEventFromItsEventsPage() {
        StubServer server = TestServer.start();
        int me = (int) AccountTestSupport.signedIn(server, "club@events.example", "organization").get("user_id");
        // The dashboard is built first because it is the activity expected to start the form when
        // the ContentItem is posted below.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        FragmentActivity events = EventsCreatedByOthersActivityTest.eventsOf(me);
        events.findViewById(R.id.ibaddevent).performClick();
        // The add button opens the ad gate, not the form.
        Intent gate = shadowOf(events).getNextStartedActivity();
        assertEquals(ShowPlayAdActivity.class.getName(), gate.getComponent().getClassName());
        // The gate is told which kind of content it stands before.
        assertEquals("Event", gate.getStringExtra("type"));
        // What the premium plan screen posts once the plan is bought: the dashboard opens the form.
        EventBus.getDefault().post(new ContentItem("Event"));
        // The form is started by the dashboard, not by the events page.
        Intent create = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(CreateNewEventActivity.class.getName(), create.getComponent().getClassName());

        Activity form = Robolectric.buildActivity(CreateNewEventActivity.class, create).setup().get();
        fillAndSave(form);

        // user_id is compared as an Integer because the store holds it as an int.
        List<Map<String, Object>> mine = server.store.table("events").where(e -> Integer.valueOf(me).equals(e.get("user_id")));
        assertEquals(1, mine.size());
        // The picker's place name is what is stored as the event location.
        assertEquals("City Sports Park", mine.get(0).get("event_location"));
        // The seat count is stored as the string that was typed.
        assertEquals("20", mine.get(0).get("event_seating_capacity"));
        // The events page lists it from then on.
        FragmentActivity again = EventsCreatedByOthersActivityTest.eventsOf(me);
        // A newly built events page shows the event in its active tab's first row.
        assertEquals("Park run", text(rows(EventsCreatedByOthersActivityTest.page(again, ActiveEventFragment.class).getView(), R.id.linkupsrecycler, 1).getChildAt(0), R.id.tvname));
    }

    /** The organization's events page, left open behind the form, lists the event once it is created. */
    @Test
    public void theOpenEventsPageListsTheNewEvent() {
        StubServer server = TestServer.start();
        int me = (int) AccountTestSupport.signedIn(server, "club@events.example", "organization").get("user_id");
        // The page is built and kept, and is never reopened after the form saves.
        View page = EventsCreatedByOthersActivityTest.page(EventsCreatedByOthersActivityTest.eventsOf(me), ActiveEventFragment.class).getView();
        // Waiting for the empty text shows the page's first load has finished with no events.
        TestServer.await(() -> page.findViewById(R.id.tvempty).getVisibility() == View.VISIBLE);

        Activity form = Robolectric.buildActivity(CreateNewEventActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateNewEventActivity.class).putExtra("from", "active")).setup().get();
        fillAndSave(form);

        // The same page view now shows the event, without being rebuilt.
        assertEquals("Park run", text(rows(page, R.id.linkupsrecycler, 1).getChildAt(0), R.id.tvname));
    }

    @Test
    public void anEventNeedsANameAndAPlace() {
        StubServer server = TestServer.start();
        int me = (int) AccountTestSupport.signedIn(server, "club@events.example", "organization").get("user_id");
        Activity form = Robolectric.buildActivity(CreateNewEventActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateNewEventActivity.class).putExtra("from", "active")).setup().get();
        // With nothing filled in, Done marks the name field first.
        form.findViewById(R.id.btndone).performClick();
        assertNotNull(((EditText) form.findViewById(R.id.etname)).getError());
        ((EditText) form.findViewById(R.id.etname)).setText("Park run");
        // Once a name is given, the missing place is marked on the location view.
        form.findViewById(R.id.btndone).performClick();
        assertNotNull(((TextView) form.findViewById(R.id.tvlocation)).getError());
        TestServer.await(() -> true);
        // Nothing is stored for the user after either refused attempt.
        assertTrue(server.store.table("events").where(e -> Integer.valueOf(me).equals(e.get("user_id"))).isEmpty());
    }
}
