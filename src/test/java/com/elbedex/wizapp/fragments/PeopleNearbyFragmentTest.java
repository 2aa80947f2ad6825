/*
 * Robolectric tests of PeopleNearbyFragment, which is built and run here as an activity, against
 * the stub server. signInAndOpen signs a user in with the given activity ids as preferences and
 * opens the screen. deny then refuses the location request, after which the tests wait on the
 * people grid. Filtering goes through the distance filter button, an activities list, a checkbox
 * and apply. The connection tests point TestServer at a portal socket or a closed port, and call
 * start in a finally block to point it back.
 */
package com.elbedex.wizapp.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.UserActivitiesActivity;
import com.elbedex.wizapp.activities.group.GroupTestSupport;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.IntentExtras;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import server.Res;
import server.StubServer;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Map;

import static com.elbedex.wizapp.activities.matching.MatchingSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.elbedex.wizapp.TestServer.shows;

@RunWith(RobolectricTestRunner.class)
public class PeopleNearbyFragmentTest {

    @Test
    public void listsPeopleThenFiltersByAnActivity() {
        // The first two seeded activities serve as climbing and sailing. The user prefers both, so
        // both people are expected before any filter.
        Map<String, Object> climbing = TestServer.start().store.table("activities").all().get(0);
        Map<String, Object> sailing = TestServer.start().store.table("activities").all().get(1);
        Integer climbingId = (Integer) climbing.get("activity_id"), sailingId = (Integer) sailing.get("activity_id");
        PeopleNearbyFragment screen = signInAndOpen(climbingId, sailingId);
        // Ada and Bea are added after the screen is built but before the location is refused. The
        // grid is awaited only after the refusal.
        addUser("Ada", climbingId);
        addUser("Bea", sailingId);
        deny(screen);
        View grid = screen.findViewById(R.id.recyclerPeopleNearby);
        TestServer.await(() -> shows(grid, "Ada") && shows(grid, "Bea"));

        click(screen.getWindow().getDecorView(), R.id.ibdistancefilter);
        View filter = screen.findViewById(R.id.rvActivities);
        TestServer.await(() -> shows(filter, (String) climbing.get("activity_name")));
        // The first unselected checkbox found in the filter list is clicked. After apply, only
        // Ada, the climber, may remain in the grid.
        View row = filter.findViewById(R.id.checkbox_unselected);
        row.performClick();
        click(screen.getWindow().getDecorView(), R.id.tvapply);
        TestServer.await(() -> shows(grid, "Ada") && !shows(grid, "Bea"));
    }

    /** No one is nearby when the screen opens; a climber comes near, the user filters by climbing and sees them. */
    @Test
    public void filterAppliedWhileNoOneIsNearbyStillReloadsTheList() {
        Map<String, Object> climbing = TestServer.start().store.table("activities").all().get(0);
        Integer climbingId = (Integer) climbing.get("activity_id");
        PeopleNearbyFragment screen = signInAndOpen(climbingId);
        deny(screen);
        View grid = screen.findViewById(R.id.recyclerPeopleNearby);
        // A GONE grid shows the first load found no one. awaitSettled lets pending work finish
        // before the climber is added.
        TestServer.await(() -> grid.getVisibility() == View.GONE);
        TestServer.awaitSettled();
        aClimberComesNearAndIsFoundByTheFilter(screen, climbing);
    }

    /** The first page comes back without a list; a climber comes near, the user filters by climbing and sees them. */
    @Test
    public void filterAppliedAfterAFirstPageWithoutAListStillReloadsTheList() {
        StubServer server = TestServer.start();
        Map<String, Object> climbing = server.store.table("activities").all().get(0);
        Integer climbingId = (Integer) climbing.get("activity_id");
        // The first request gets status 200 and a message but no list. The handler restores the
        // usual route while it runs, so every later call is served normally.
        StubServer.Handler usual = server.route("GET", "user/get_people_nearby");
        server.route("GET", "user/get_people_nearby", r -> {
            server.route("GET", "user/get_people_nearby", usual);
            return Res.of("status", 200, "message", "People nearby");
        });
        PeopleNearbyFragment screen;
        try {
            screen = signInAndOpen(climbingId);
            deny(screen);
            // The route being usual again shows the one-shot answer was sent. The finally block
            // restores it even if opening or denying fails.
            TestServer.await(() -> server.route("GET", "user/get_people_nearby") == usual);
            TestServer.awaitSettled();
        } finally {
            server.route("GET", "user/get_people_nearby", usual);
        }
        aClimberComesNearAndIsFoundByTheFilter(screen, climbing);
    }

    /** Cai, a climber, comes near; the user filters by climbing (the first activity) and sees Cai in the grid. */
    private static void aClimberComesNearAndIsFoundByTheFilter(PeopleNearbyFragment screen, Map<String, Object> climbing) {
        // Cai is added only after the earlier loads, so Cai can appear only through the reload
        // that apply starts.
        addUser("Cai", (Integer) climbing.get("activity_id"));
        click(screen.getWindow().getDecorView(), R.id.ibdistancefilter);
        View filter = screen.findViewById(R.id.rvActivities);
        TestServer.await(() -> shows(filter, (String) climbing.get("activity_name")));
        filter.findViewById(R.id.checkbox_unselected).performClick();
        click(screen.getWindow().getDecorView(), R.id.tvapply);
        TestServer.await(() -> shows(screen.findViewById(R.id.recyclerPeopleNearby), "Cai"));
    }

    /** A new user who picked these activities opens the screen with the bundle ShowPlayAdActivity and the plan screen build for "nearBy". */
    private static PeopleNearbyFragment signInAndOpen(Integer... preferences) {
        // The preferences are written both to the server's user record returned by signIn and to
        // the login record kept in AppPreferences.
        signIn().put("selected_preferences", Arrays.asList(preferences));
        AppPreferences session = new AppPreferences(RuntimeEnvironment.getApplication());
        com.elbedex.wizapp.models.organization.User stored = session.getStoredUserLoginDetail();
        stored.setSelectedPreferences(Arrays.asList(preferences));
        session.setStoredUserLoginDetail(stored);
        Bundle from = new Bundle();
        from.putString("from", "notfindme");
        // The intent targets PeopleNearbyFragment as an activity class, with the bundle under
        // IntentExtras.BUNDLE.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeopleNearbyFragment.class).putExtra(IntentExtras.BUNDLE, from);
        return Robolectric.buildActivity(PeopleNearbyFragment.class, intent).setup().get();
    }

    /** The user refuses the location the screen asks for. */
    private static void deny(PeopleNearbyFragment screen) {
        // Answers the last recorded permission request with its own code and permissions, giving a
        // single denied result.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
    }

    /** The user leaves the filter while its activity list is still loading; the network then answers with a Wi-Fi
     *  sign-in page instead of the list: the app keeps running. */
    @Test
    public void leavingTheFilterBeforeItsListFailsKeepsTheAppRunning() throws Exception {
        PeopleNearbyFragment screen = signInAndOpen((Integer) TestServer.start().store.table("activities").all().get(0).get("activity_id"));
        deny(screen);
        View decor = screen.getWindow().getDecorView();
        View loading;
        // While the portal socket is open, requests go to it instead of the stub server.
        try (ServerSocket portal = TestServer.pointAtAPortal()) {
            click(decor, R.id.ibdistancefilter);
            loading = decor.findViewById(R.id.progressbarstarcast);
            assertEquals(View.VISIBLE, loading.getVisibility());
            // Back is tapped while the spinner still shows, and the filter's spinner is awaited
            // gone from the window before the portal answers. The sign-in page therefore reaches a
            // filter that is no longer on screen.
            click(decor, R.id.ibback);
            TestServer.await(() -> decor.findViewById(R.id.progressbarstarcast) == null);
            TestServer.answerWithASignInPage(portal);
        } finally {
            TestServer.start();
        }
        // The spinner reference kept from before must still turn GONE, and the grid must stay
        // shown.
        TestServer.await(() -> loading.getVisibility() == View.GONE);
        assertTrue(screen.findViewById(R.id.recyclerPeopleNearby).isShown());
    }

    /** The filter opened while the server can't be reached: its spinner goes and the user is told. */
    @Test
    public void filterOpenedWithoutAConnectionTellsTheUser() throws Exception {
        PeopleNearbyFragment screen = signInAndOpen((Integer) TestServer.start().store.table("activities").all().get(0).get("activity_id"));
        deny(screen);
        View decor = screen.getWindow().getDecorView();
        // Requests now go to a closed port, so the filter's activity list cannot load. The test
        // waits for the conn_timeout text instead.
        TestServer.pointAtAClosedPort();
        try {
            click(decor, R.id.ibdistancefilter);
            TestServer.await(() -> shows(decor, screen.getString(R.string.conn_timeout)));
        } finally {
            TestServer.start();
        }
        // Checked after start has restored the server: the spinner must already be GONE.
        assertEquals(View.GONE, decor.findViewById(R.id.progressbarstarcast).getVisibility());
    }

    /** No preferences chosen yet: the screen sends the user on to pick them. */
    @Test
    public void withoutPreferencesSendsTheUserToPickThem() {
        // signIn here sets no preferences, and the screen is built without the bundle. It must
        // start UserActivitiesActivity with from "nearbyfragment".
        signIn();
        PeopleNearbyFragment screen = Robolectric.buildActivity(PeopleNearbyFragment.class).setup().get();
        assertEquals("nearbyfragment", GroupTestSupport.started(screen, UserActivitiesActivity.class).getStringExtra("from"));
    }
}
