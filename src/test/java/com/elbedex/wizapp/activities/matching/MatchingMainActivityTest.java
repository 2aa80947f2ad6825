/*
 * Drives the matching screen's tabs under Robolectric against the in-process test server. Each
 * test seeds users and table rows through the MatchingSession helpers and the StubServer store. It
 * then opens the screen as the app's navigator does and waits with TestServer.await for lists to
 * show or for server rows to change. Tab indices 0 to 4 select the nearby, connections, likes,
 * requests and views tabs, which matches the list each index is paired with in the observer test.
 * Tests that wrap a server route, to count calls or to hold answers back, put the usual handler
 * back in a finally block so later tests see the normal route.
 */
package com.elbedex.wizapp.activities.matching;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.google.android.material.tabs.TabLayout;
import com.elbedex.wizapp.activities.matching.likes.navigation.MatchingMainNavigator;
import com.elbedex.wizapp.utils.events.FriendMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.socket.client.Socket;

import server.BoostRoutes;
import server.Res;
import server.StubServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static com.elbedex.wizapp.activities.matching.MatchingSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.elbedex.wizapp.TestServer.shows;

@RunWith(RobolectricTestRunner.class)
public class MatchingMainActivityTest {

    @Test
    public void fromTheProfileTabTheConnectionsTabListsSuggestionsBehindTheFreeUserOverlay() {
        // signIn hides users left by earlier tests, so the single suggestion awaited below can
        // only be the user added next.
        signIn();
        addUser("Suggested");
        DashboardActivity dashboard = profileTab();
        // The test reaches the screen through the dashboard as the app does; follow builds
        // whatever screen the click started.
        click(dashboard.getWindow().getDecorView(), R.id.itemMeetPeople);
        MatchingMainActivity home = (MatchingMainActivity) follow(dashboard);
        ((TabLayout) home.findViewById(R.id.lTabList)).getTabAt(1).select();
        // A second of main-looper time lets the tab switch and its fragment work run before the
        // wait starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = home.getWindow().getDecorView();
        // The list may not exist until the tab's fragment inflates, hence the null check before
        // counting; one child means only the added user is listed.
        TestServer.await(() -> root.findViewById(R.id.rvNewConnections) != null
                && ((RecyclerView) root.findViewById(R.id.rvNewConnections)).getChildCount() == 1);
        // Nothing here sets the signed-in user as premium, so the overlay over the suggestions is
        // expected to be visible.
        assertEquals(View.VISIBLE, root.findViewById(R.id.clFreeUserOverlay).getVisibility());
    }

    @Test
    public void viewsTabListsWhoViewedTheProfile() {
        Map<String, Object> me = signIn();
        Map<String, Object> ada = addUser("Ada");
        // In this row the signed-in user owns the profile (user_id) and the added user is the
        // viewer (viewer_id); that pairing is what the views tab lists.
        TestServer.start().store.table("profile_views").insert(Res.of("user_id", me.get("user_id"), "viewer_id", ada.get("user_id")));
        MatchingMainActivity home = open(host -> MatchingMainNavigator.openMainTab(host, 4));
        View tab = home.getWindow().getDecorView();
        TestServer.await(() -> shows(tab.findViewById(R.id.rvViewedProfile), "Ada"));
        // The count label must match the single inserted view.
        assertTrue(shows(tab.findViewById(R.id.tvViewedProfileCount), "1"));
    }

    @Test
    public void requestsTabListsActivityRequestsAndIgnoresOne() {
        Map<String, Object> me = signIn();
        Map<String, Object> ada = addUser("Ada");
        // The activity row gives the request a name the list can show next to the requester.
        TestServer.start().store.table("activities").insert(Res.of("activity_id", 9101, "activity_name", "Climbing"));
        // This is a received request: the added user is the sender (user_id) and the signed-in
        // user the receiver (friend_id).
        TestServer.start().store.table("linkup_interests").insert(Res.of("user_id", ada.get("user_id"), "friend_id", me.get("user_id"),
                "activity_id", 9101, "created_on", "2024-01-01 10:00:00"));
        MatchingMainActivity home = open(host -> MatchingMainNavigator.openMainTab(host, 3));
        View list = home.findViewById(R.id.rvRequests);
        TestServer.await(() -> shows(list, "Ada") && shows(list, "Climbing"));
        // In a request row, btnMessage acts as ignore: the wait expects the row deleted on the
        // server and gone from the list.
        click(list, R.id.btnMessage);
        TestServer.await(() -> rows("linkup_interests", "friend_id", me.get("user_id")).isEmpty() && !shows(list, "Ada"));
    }

    /** Each trip from a tab to the nearby tab and back leaves the screen with the observers it had. */
    @Test
    public void tabsLeaveNoObserversBehindWhenTheUserComesBack() {
        signIn();
        MatchingMainActivity home = open(host -> MatchingMainNavigator.openMainTab(host, 3));
        LifecycleRegistry lifecycle = (LifecycleRegistry) home.getLifecycle();
        // Each pair holds a tab index and a view that is shown only while that tab is displayed.
        int[][] tabs = {{1, R.id.rvConnections}, {2, R.id.itemLikedMyProfile}, {3, R.id.rvRequests}, {4, R.id.rvViewedProfile}};
        for (int[] tab : tabs) {
            // The first round trip lets the tab create whatever observers it keeps, so the
            // baseline taken after it counts steady-state observers only.
            showTab(home, 0, R.id.rvPeopleNearby);
            showTab(home, tab[0], tab[1]);
            int observers = lifecycle.getObserverCount();
            showTab(home, 0, R.id.rvPeopleNearby);
            showTab(home, tab[0], tab[1]);
            // A higher count means coming back to the tab registered lifecycle observers again
            // without removing the earlier ones.
            assertEquals("tab " + tab[0], observers, lifecycle.getObserverCount());
        }
    }

    /**
     * Selects the tab, runs a second of looper time for the switch, then waits until the given
     * view is attached and shown, so callers know the tab is on screen.
     */
    private static void showTab(MatchingMainActivity home, int tab, int list) {
        ((TabLayout) home.findViewById(R.id.lTabList)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.await(() -> home.findViewById(list) != null && home.findViewById(list).isShown());
    }

    @Test
    public void nearbyTabListsPeopleSearchesAndSendsAFriendRequest() {
        Map<String, Object> me = signIn();
        Map<String, Object> ada = addUser("Ada");
        addUser("Bea");
        MatchingMainActivity home = open(host -> MatchingMainNavigator.openMainTab(host, 0));
        // The user turns down the location prompt, once the tab's first loads are in: it lists people without the device's position.
        TestServer.awaitSettled();
        // Robolectric records the permission request; calling the callback with a denial stands
        // for the user declining it.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        View list = home.findViewById(R.id.rvPeopleNearby);
        // Users added after signIn are not hidden, so both are expected in the list.
        TestServer.await(() -> shows(list, "Ada") && shows(list, "Bea"));
        ((SearchView) home.findViewById(R.id.searchView)).setQuery("ada", true);
        // The query matches only the first name, so the other row must drop out.
        TestServer.await(() -> shows(list, "Ada") && !shows(list, "Bea"));
        // This sends a friend request from the one remaining row; status 1 is the state a sent
        // request has, as the profile tests also show.
        click(list, R.id.btnFriendStatus);
        TestServer.await(() -> !rows("connections", "user_id", me.get("user_id"), "friend_id", ada.get("user_id"), "status", 1).isEmpty());
    }

    /** With two boosted people on the nearby tab, their online checks listen once for the replies, and no more once the screen closes. */
    @Test
    public void nearbyTabOnlineChecksListenOnceAndStopWhenTheScreenCloses() {
        // The server is started first so the boost routes below can be added to it.
        StubServer server = TestServer.start();
        signIn();
        Map<String, Object> dina = addUser("Dina"), elsa = addUser("Elsa");
        long now = System.currentTimeMillis();
        // Both added users get a PROFILE boost starting now, which is what puts them in the
        // boosted section awaited below.
        BoostRoutes.addBoost(server, dina, "PROFILE", (Integer) dina.get("user_id"), now, 6);
        BoostRoutes.addBoost(server, elsa, "PROFILE", (Integer) elsa.get("user_id"), now, 6);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MatchingMainNavigator.openMainTab(host, 0);
        // An ActivityController is kept, rather than using open, because the test later drives the
        // screen through pause, stop and destroy.
        ActivityController<MatchingMainActivity> home = Robolectric.buildActivity(MatchingMainActivity.class,
                AccountTestSupport.nextStarted(host)).setup();
        TestServer.awaitSettled();
        ShadowActivity.PermissionsRequest asked = shadowOf(home.get()).getLastRequestedPermission();
        home.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        View boosted = home.get().findViewById(R.id.clRecommendedProfile);
        TestServer.await(() -> shows(boosted, "Dina") && shows(boosted, "Elsa"));
        // The online checks go through the dashboard's static socket client, so the test waits for
        // it to connect before counting its listeners.
        Socket socket = DashboardActivity.socketClient;
        TestServer.await(socket::connected);

        // Five seconds of looper time let both boosted rows send their checks.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Both people's checks went out, listening once for the replies.
        assertEquals(1, socket.listeners("sendOnlineStatus").size());
        // Destroying the screen must unregister the listener; any listener still attached
        // afterwards fails the check.
        home.pause().stop().destroy();
        assertFalse(socket.hasListeners("sendOnlineStatus"));
    }

    /** When someone accepts the user's friend request, the open nearby tab starts locating again and asks for recommended people anew. */
    @Test
    public void anAcceptedFriendRequestMakesTheNearbyTabLookForPeopleAgain() {
        signIn();
        Map<String, Object> ada = addUser("Ada");
        // Only the open nearby tab matters here, since that is what receives the event.
        open(host -> MatchingMainNavigator.openMainTab(host, 0));
        // Waiting until the first loads settle means any recommended request counted later comes
        // from the event, not from opening the tab.
        TestServer.awaitSettled();
        StubServer s = TestServer.start();
        // The two-argument route call returns the handler now installed, which is kept both to
        // delegate to and to restore.
        StubServer.Handler usual = s.route("GET", "v3/boost-action/getProfileRecommended");
        AtomicInteger asked = new AtomicInteger();
        s.route("GET", "v3/boost-action/getProfileRecommended", r -> {
            asked.incrementAndGet();
            return usual.handle(r);
        });
        try {
            // The event is posted sticky, so a subscriber that registers for sticky delivery still
            // gets it; the finally block removes it so later tests do not receive it.
            EventBus.getDefault().postSticky(new FriendMessage("friendRequestAccepted", ((Number) ada.get("user_id")).intValue()));
            TestServer.await(() -> asked.get() > 0);
        } finally {
            EventBus.getDefault().removeStickyEvent(FriendMessage.class);
            s.route("GET", "v3/boost-action/getProfileRecommended", usual);
        }
    }

    /** The user ignores the first request, swipes on and ignores the next before the server has answered; both go, the rest stay. */
    @Test
    public void ignoringTwoRequestsInQuickSuccessionRemovesJustThoseTwo() {
        Map<String, Object> me = signIn();
        StubServer s = TestServer.start();
        s.store.table("activities").insert(Res.of("activity_id", 9102, "activity_name", "Rowing"));
        for (String name : new String[]{"Dan", "Cid", "Bea", "Ada"}) { // newest first: Ada, Bea, Cid, Dan
            s.store.table("linkup_interests").insert(Res.of("user_id", addUser(name).get("user_id"), "friend_id", me.get("user_id"),
                    "activity_id", 9102, "created_on", "2024-01-01 10:00:00"));
        }
        MatchingMainActivity home = open(host -> MatchingMainNavigator.openMainTab(host, 3));
        RecyclerView list = home.findViewById(R.id.rvRequests);
        // Waiting for the first row and then for all loads to settle means only the two ignore
        // calls reach the wrapper below.
        TestServer.await(() -> shows(list, "Ada"));
        TestServer.awaitSettled();
        String ignore = "v3/linkup-interested/removeRequestReceived";
        StubServer.Handler usual = s.route("DELETE", ignore);
        AtomicInteger asked = new AtomicInteger();
        // The semaphore starts with no permits, so each ignore call blocks in the handler until
        // the test releases one, which holds the server's answer back.
        Semaphore answers = new Semaphore(0);
        s.route("DELETE", ignore, r -> {
            asked.incrementAndGet();
            answers.acquire();
            return usual.handle(r);
        });
        try {
            click(list, R.id.btnMessage);
            // At this point the first ignore has reached the server and is waiting there.
            TestServer.await(() -> asked.get() == 1);
            list.scrollToPosition(1);
            // The first requester must already be gone from the list even though its call is still
            // unanswered.
            TestServer.await(() -> shows(list, "Bea") && !shows(list, "Ada"));
            // The case under test is ignoring the second row while the first call has no answer.
            click(list, R.id.btnMessage);
            list.scrollToPosition(0);
            // Before any answer arrives, the list is expected to show the first requester again.
            TestServer.await(() -> shows(list, "Ada"));
            answers.release(); // the server answers the first, then the second
            // The first answer must remove that row for good.
            TestServer.await(() -> !shows(list, "Ada"));
            answers.release();
            TestServer.awaitSettled();
            // After both answers, only the two ignored rows may be gone and the third requester
            // must remain.
            assertFalse("Bea was ignored", shows(list, "Bea"));
            assertTrue(shows(list, "Cid"));
        } finally {
            // Spare permits unblock any handler still waiting if an assertion failed, before the
            // usual route is put back.
            answers.release(10);
            s.route("DELETE", ignore, usual);
        }
    }
}
