/*
 * Robolectric tests of the dashboard's activities tab against the linkups table of the stub
 * server. nearbyPage opens the dashboard as if from the splash screen, taps allow, grants fine
 * location, delivers the permission result by hand and feeds in a GPS fix. othersTown empties the
 * linkups table, signs in and adds another user, Bob. Tests seed linkups with
 * LinkupTestSupport.linkup and wait for their names in the nearby sections, the history and
 * archive lists, or after the filter chip changes. The last test posts an EmptyEvent and collects
 * what its handlers throw.
 */
package com.elbedex.wizapp.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.LinkupTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.BeaconFiltersActivity;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.utils.events.EmptyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's activities tab: the nearby page (BeaconsFragment) and its filter button, beside the history page. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {

    /** The dashboard on the activities tab, once the user allowed the location (near Hyde Park). */
    private static DashboardActivity nearbyPage() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent().putExtra("from", "splash"))
                .setup().get();
        // Runs pending main-thread work before btn_allow is looked up and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.findViewById(R.id.btn_allow).performClick();
        // The grant is recorded on the application shadow, and the result is then delivered
        // directly with request code 901.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        dashboard.onRequestPermissionsResult(901, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5);
        here.setLongitude(-0.16);
        // The simulated fix at latitude 51.5, longitude -0.16 gives the page a location to search
        // from.
        shadowOf((LocationManager) dashboard.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        return dashboard;
    }

    /** Another user's linkups of a town without the other tests' ones (the server lives as long as the test run). */
    private static Map<String, Object> othersTown(StubServer server) {
        // Every linkup is deleted first, because the store outlives each test and earlier tests'
        // linkups would otherwise show.
        server.store.table("linkups").delete(l -> true);
        LinkupTestSupport.signIn(server);
        return LinkupTestSupport.user(server, "Bob");
    }

    @Test
    public void nearbyPageShowsOthersComingLinkupsOnceLocationIsAllowed() {
        StubServer server = TestServer.start();
        Map<String, Object> bob = othersTown(server);
        // Two of Bob's linkups, whose last arguments are 2 and -2. Only Dinner is expected on the
        // nearby page, and Yoga must stay off it.
        LinkupTestSupport.linkup(server, bob, 7, 2);
        LinkupTestSupport.linkup(server, bob, 10, -2);
        View root = nearbyPage().getWindow().getDecorView();

        TestServer.await(() -> LinkupTestSupport.shows(root, "Dinner"));
        assertFalse(LinkupTestSupport.shows(root, "Yoga"));
    }

    /** The first section (a type of activity) of the nearby page. */
    private static View firstSection(View root) {
        RecyclerView sections = root.findViewById(R.id.rv_dynamic_sections);
        // Null while the sections list is missing or empty, so awaits can call it before anything
        // loads.
        return sections == null || sections.getChildCount() == 0 ? null : sections.getChildAt(0);
    }

    @Test
    public void seeMoreOfASectionLoadsItsNextPage() {
        StubServer server = TestServer.start();
        Map<String, Object> bob = othersTown(server);
        // Eleven linkups of one kind, with last arguments 2 to 12.
        for (int i = 0; i < 11; i++) LinkupTestSupport.linkup(server, bob, 7, 2 + i);
        View root = nearbyPage().getWindow().getDecorView();
        // The section title shows the total (11), while its row list holds a first page of 10.
        TestServer.await(() -> firstSection(root) != null && LinkupTestSupport.shows(firstSection(root), "(11)"));
        RecyclerView dinners = firstSection(root).findViewById(R.id.rv_category_activities);
        assertEquals(10, dinners.getAdapter().getItemCount());

        firstSection(root).findViewById(R.id.tv_see_more).performClick();
        // See more loads the remaining one (10 + 1 = 11), and the see-more button must then hide.
        TestServer.await(() -> dinners.getAdapter().getItemCount() == 11);
        assertFalse(firstSection(root).findViewById(R.id.tv_see_more).isShown());
    }

    @Test
    public void filterButtonNarrowsTheNearbyPageUntilItsChipIsClosed() {
        StubServer server = TestServer.start();
        Map<String, Object> bob = othersTown(server);
        LinkupTestSupport.linkup(server, bob, 7, 2);
        LinkupTestSupport.linkup(server, bob, 10, 3);
        DashboardActivity dashboard = nearbyPage();
        View root = dashboard.getWindow().getDecorView();
        TestServer.await(() -> LinkupTestSupport.shows(root, "Dinner") && LinkupTestSupport.shows(root, "Yoga"));

        dashboard.findViewById(R.id.iv_filters).performClick();
        // The filter activity is built from the intent the dashboard started for a result.
        BeaconFiltersActivity filters = Robolectric.buildActivity(BeaconFiltersActivity.class,
                shadowOf(dashboard).getNextStartedActivityForResult().intent).setup().get();
        LinkupTestSupport.clickText(filters.getWindow().getDecorView(), "Fitness");
        filters.findViewById(R.id.btn_apply).performClick();
        TestServer.await(() -> !LinkupTestSupport.shows(root, "Dinner") && LinkupTestSupport.shows(root, "Yoga"));
        // The applied filter is the one chip (no distance: the screen opened at its default); closing it brings all back.
        dashboard.findViewById(R.id.iv_close_filter).performClick();
        // Closing the chip must bring Dinner back alongside Yoga.
        TestServer.await(() -> LinkupTestSupport.shows(root, "Dinner"));
    }

    @Test
    public void historyPageHoldsPastLinkupsAndArchiveTheLeftOnes() {
        StubServer server = TestServer.start();
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        Map<String, Object> bob = LinkupTestSupport.user(server, "Bob");
        // Yoga is the user's own linkup, with last argument -3. Bowling is Bob's; the user joins
        // it and then leaves it through the server routes, so it is expected in the archive and
        // not in history.
        LinkupTestSupport.linkup(server, me, 10, -3);
        Map<String, String> bowling = Map.of("linkup_id", String.valueOf(
                LinkupTestSupport.linkup(server, bob, 9, 2, "linkup_join_type", 1).get("linkup_id")));
        LinkupTestSupport.call(server, me, "POST", "linkup_new/v2/join_request_linkup", bowling);
        LinkupTestSupport.call(server, me, "POST", "linkup_new/leave_linkup_activity", bowling);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent().putExtra("from", "splash"))
                .setup().get();

        // The history tab is opened without nearbyPage, so no location is involved in this test.
        dashboard.findViewById(R.id.tv_tab_history).performClick();
        View history = dashboard.findViewById(R.id.rv_history);
        View archive = dashboard.findViewById(R.id.rv_archive);
        TestServer.await(() -> LinkupTestSupport.shows(history, "Yoga") && LinkupTestSupport.shows(archive, "Bowling"));
        assertFalse(LinkupTestSupport.shows(history, "Bowling"));
    }

    /** Both pages of the activities tab hold linkups when an EmptyEvent is posted; neither page's handler fails. */
    @Test
    public void bothPagesHandleAnEmptyEventWhileTheyHoldLinkups() {
        StubServer server = TestServer.start();
        // Cleared directly instead of through othersTown, because this test needs linkups of both
        // the signed-in user and Bob.
        server.store.table("linkups").delete(l -> true);
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        LinkupTestSupport.linkup(server, LinkupTestSupport.user(server, "Bob"), 7, 2);
        LinkupTestSupport.linkup(server, me, 10, -3);
        DashboardActivity dashboard = nearbyPage();
        TestServer.await(() -> LinkupTestSupport.shows(firstSection(dashboard.getWindow().getDecorView()), "Dinner"));
        dashboard.findViewById(R.id.tv_tab_history).performClick();
        TestServer.await(() -> LinkupTestSupport.shows(dashboard.findViewById(R.id.rv_history), "Yoga"));

        // failuresPosting posts the event and returns the handlers' throwables. Their list is the
        // assertion message, so any failure is printed.
        List<Throwable> failed = TestServer.failuresPosting(new EmptyEvent());
        assertTrue(failed.toString(), failed.isEmpty());
        // The history list must still show Yoga after the event.
        assertTrue(LinkupTestSupport.shows(dashboard.findViewById(R.id.rv_history), "Yoga"));
    }
}
