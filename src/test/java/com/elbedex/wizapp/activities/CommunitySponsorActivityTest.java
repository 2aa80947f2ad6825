/*
 * Robolectric tests for the screen that lists an organization's communities and sponsors, each run
 * against a freshly started stub server. The shared add helper follows the whole path: the
 * dashboard tile opens the list, the list's add button opens the creation form, the form is filled
 * and posted, and the list is paused and resumed before the new row is checked. Tests check two
 * things: the rows stored on the server (type and owning organization), and what the screen shows.
 * On screen they cover the empty text, the add button as a visitor sees it, and the delete area on
 * each row.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.fragments.OrganizationProfileFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Res;
import server.StubServer;

import static com.elbedex.wizapp.AccountTestSupport.shows;
import static com.elbedex.wizapp.EventTestSupport.row;
import static com.elbedex.wizapp.EventTestSupport.rows;
import static com.elbedex.wizapp.EventTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric lets the activities be built, clicked and recreated on the JVM, and lets the test
 * read the intents they start.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunitySponsorActivityTest {

    /** The tile opens the list; its add button the form; back on the list the new entry shows. */
    static void add(DashboardActivity dashboard, int tile, String title, String location) {
        // A click only records the intent the dashboard started, so the list is built from that
        // same intent and gets whatever extras the tile put in it.
        dashboard.findViewById(tile).performClick();
        // setup() takes the list through create, start and resume, so its first load has begun
        // before the add button is pressed.
        ActivityController<CommunitySponsorActivity> list = Robolectric.buildActivity(CommunitySponsorActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup();
        // The list itself is never navigated away from, so the controller is kept to pause and
        // resume it later.
        list.get().findViewById(R.id.ibadd).performClick();
        CreateCommunityActivity form = Robolectric.buildActivity(CreateCommunityActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        // The caller chooses the expected visibility: a null location means the form should hide
        // the location field, as it does for the sponsor tile, while a community call expects the
        // field to be visible.
        assertEquals(location == null ? View.GONE : View.VISIBLE, form.findViewById(R.id.etlocation).getVisibility());
        ((EditText) form.findViewById(R.id.etgroupname)).setText(title);
        // Text is typed into the location field only when it is shown.
        if (location != null) ((EditText) form.findViewById(R.id.etlocation)).setText(location);
        ((EditText) form.findViewById(R.id.etdescription)).setText("About " + title);
        // Posting is asynchronous.
        form.findViewById(R.id.btnpost).performClick();
        // Waits until the form calls finish, which the test treats as the save having completed.
        TestServer.await(form::isFinishing);
        // Pausing and resuming the list is how a return from the form looks, and the test relies
        // on the list loading its entries again on resume.
        list.pause().resume();
        // The new title must then be among the list's rows.
        assertTrue(shows(rows(list.get().getWindow().getDecorView(), R.id.communitysponsors, 1), title));
    }

    @Test
    public void anOrganizationAddsACommunityAndASponsor() {
        StubServer server = TestServer.start();
        // The signed-in user's id is the organization_id that new entries are expected to carry.
        int me = (int) AccountTestSupport.signedIn(server, "club@events.example", "organization").get("user_id");
        DashboardActivity dashboard = OrganizationProfileFragmentTest.ownPage();
        // A community is added first; each call clicks its own tile on the same dashboard and so
        // opens a new list.
        add(dashboard, R.id.rlcommunity, "Youth league", "Springfield");
        // Null location, so the form for a sponsor is expected to hide the location field.
        add(dashboard, R.id.rlsponsor, "Town bakery", null);
        // cs_type is stored as a string: "1" for the entry made from the community tile.
        assertEquals("1", server.store.table("community_sponsors").findBy("cs_title", "Youth league").get("cs_type"));
        // And "2" for the entry made from the sponsor tile.
        assertEquals("2", server.store.table("community_sponsors").findBy("cs_title", "Town bakery").get("cs_type"));
        // The owner is compared as an int against the id returned at sign-in.
        assertEquals(me, server.store.table("community_sponsors").findBy("cs_title", "Town bakery").get("organization_id"));
    }

    @Test
    public void theEmptyTextGoesOnceTheFirstEntryIsAdded() {
        StubServer server = TestServer.start();
        AccountTestSupport.signedIn(server, "club@events.example", "organization");
        DashboardActivity dashboard = OrganizationProfileFragmentTest.ownPage();
        dashboard.findViewById(R.id.rlcommunity).performClick();
        ActivityController<CommunitySponsorActivity> list = Robolectric.buildActivity(CommunitySponsorActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup();
        View empty = list.get().findViewById(R.id.tvempty);
        // The empty text appears only once the first load returns no entries, so the test waits
        // for it rather than asserting at once.
        TestServer.await(() -> empty.getVisibility() == View.VISIBLE);
        list.get().findViewById(R.id.ibadd).performClick();
        CreateCommunityActivity form = Robolectric.buildActivity(CreateCommunityActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.etgroupname)).setText("Youth league");
        ((EditText) form.findViewById(R.id.etlocation)).setText("Springfield");
        ((EditText) form.findViewById(R.id.etdescription)).setText("About the league");
        form.findViewById(R.id.btnpost).performClick();
        TestServer.await(form::isFinishing);
        // Same list instance as before, so the empty view held above still belongs to the screen
        // after the resume.
        list.pause().resume();
        assertTrue(shows(rows(list.get().getWindow().getDecorView(), R.id.communitysponsors, 1), "Youth league"));
        // Adding the first entry hides the empty text.
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void aVisitorSeesAnOrganizationsSponsorsButCannotAdd() {
        StubServer server = TestServer.start();
        // The organization whose list is viewed, created without signing in as it.
        int orgId = (int) user(server, "Rovers", "organization").get("user_id");
        // A sponsor (type "2") owned by that organization is put straight into the store, with the
        // other fields left empty.
        server.store.table("community_sponsors").insert(Res.of("organization_id", orgId, "cs_title", "Corner bakery",
                "cs_description", "", "cs_location", "", "cs_type", "2", "cs_time", "", "cs_image", ""));
        // The viewer signs in as a different account, so they are not the list's owner.
        AccountTestSupport.signedIn(server, "fan@events.example");
        // Opened directly with the list kind and the owner's id as extras, instead of through a
        // dashboard tile.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunitySponsorActivity.class)
                .putExtra("from", "sponsors").putExtra("userid", orgId);
        CommunitySponsorActivity list = Robolectric.buildActivity(CommunitySponsorActivity.class, intent).setup().get();
        RecyclerView rows = rows(list.getWindow().getDecorView(), R.id.communitysponsors, 1);
        assertTrue(shows(rows, "Corner bakery"));
        // For someone other than the owner, the add button is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.ibadd).getVisibility());
    }

    /** An organization opening its own communities sees a delete area on each entry; another organization's list has none. */
    @Test
    public void theOwnerSeesTheDeleteAreaOnItsOwnEntriesOnly() {
        StubServer server = TestServer.start();
        // Two organizations each own one community, so the same row layout can be compared for an
        // owner and for a non-owner.
        int me = (int) AccountTestSupport.signedIn(server, "club@events.example", "organization").get("user_id");
        int rovers = (int) user(server, "Rovers", "organization").get("user_id");
        server.store.table("community_sponsors").insert(Res.of("organization_id", me, "cs_title", "Youth league",
                "cs_description", "", "cs_location", "Springfield", "cs_type", "1", "cs_time", "", "cs_image", ""));
        server.store.table("community_sponsors").insert(Res.of("organization_id", rovers, "cs_title", "Rovers league",
                "cs_description", "", "cs_location", "Shelbyville", "cs_type", "1", "cs_time", "", "cs_image", ""));
        DashboardActivity dashboard = OrganizationProfileFragmentTest.ownPage();
        // The owner's own list is reached through the dashboard tile, like the add helper does it.
        dashboard.findViewById(R.id.rlcommunity).performClick();
        CommunitySponsorActivity own = Robolectric.buildActivity(CommunitySponsorActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        RecyclerView ownRows = rows(own.getWindow().getDecorView(), R.id.communitysponsors, 1);
        assertTrue(shows(ownRows, "Youth league"));
        // The first row of the owner's list shows the delete area.
        assertEquals(View.VISIBLE, row(ownRows, 0).findViewById(R.id.lldelete).getVisibility());

        // The other organization's list is opened by id while still signed in as the first
        // organization.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunitySponsorActivity.class)
                .putExtra("from", "community").putExtra("userid", rovers);
        CommunitySponsorActivity others = Robolectric.buildActivity(CommunitySponsorActivity.class, intent).setup().get();
        RecyclerView otherRows = rows(others.getWindow().getDecorView(), R.id.communitysponsors, 1);
        assertTrue(shows(otherRows, "Rovers league"));
        // That list's first row has no delete area.
        assertEquals(View.GONE, row(otherRows, 0).findViewById(R.id.lldelete).getVisibility());
    }
}
