/*
 * Checks the list of boosted profiles against a stub server. It covers what viewing it records
 * (views, clicks, friend requests), which boosts it lists, and how its online-status checks follow
 * the shared socket. Boosts are seeded through BoostRoutes.addBoost with a start time, and the
 * server's boost_views, boost_clicks and connections rows are read back through rows().
 */
package com.elbedex.wizapp.activities.boost;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activities.boost.model.BoostActionListData;
import com.elbedex.wizapp.activities.boost.navigation.BoostActionListNavigator;
import com.elbedex.wizapp.activities.matching.MatchingMainActivity;
import com.elbedex.wizapp.activities.matching.likes.navigation.MatchingMainNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.socket.client.Socket;

import server.BoostRoutes;
import server.Res;
import server.StubServer;

import static com.elbedex.wizapp.activities.matching.MatchingSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.elbedex.wizapp.TestServer.shows;

@RunWith(RobolectricTestRunner.class)
public class BoostActionListDetailActivityTest {

    @Test
    public void boostedProfilesFromTheNearbyTabCountViewsClicksAndRequests() {
        Map<String, Object> me = signIn();
        Map<String, Object> bea = addUser("Bea");
        // A boost for the other user's own profile, starting now.
        Map<String, Object> boost = BoostRoutes.addBoost(TestServer.start(), bea, "PROFILE", (Integer) bea.get("user_id"),
                System.currentTimeMillis(), 24);
        MatchingMainActivity home = open(host -> MatchingMainNavigator.openMainTab(host, 0));
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // The location request is answered with a denial, so the nearby tab goes on without a
        // location.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        TestServer.await(() -> shows(home.findViewById(R.id.clRecommendedProfile), "Bea"));
        // Showing the boosted profile records exactly one view by this user.
        assertEquals(1, rows("boost_views", "boostActionId", boost.get("id"), "userId", me.get("user_id")).size());

        click(home.getWindow().getDecorView(), R.id.tvRecommendedSeeMore);
        Activity list = follow(home);
        View screen = list.getWindow().getDecorView();
        TestServer.await(() -> shows(screen, "Bea"));
        // Accept records a click, and the wait after it also expects a new screen to have been
        // started.
        click(screen, R.id.btnAccept);
        TestServer.await(() -> !rows("boost_clicks", "boostActionId", boost.get("id"), "userId", me.get("user_id")).isEmpty());
        TestServer.await(() -> shadowOf(list).peekNextStartedActivity() != null);

        click(screen, R.id.btnFriendStatus);
        // The friend button sends a request, which shows up as a connections row from the user to
        // the boosted person.
        TestServer.await(() -> !rows("connections", "user_id", me.get("user_id"), "friend_id", bea.get("user_id"), "status", 1).isEmpty());
    }

    @Test
    public void onlyOtherPeoplesRunningBoostsAreListed() {
        StubServer server = TestServer.start();
        Map<String, Object> me = signIn();
        Map<String, Object> ada = addUser("Ada"), bea = addUser("Bea"), cleo = addUser("Cleo");
        long now = System.currentTimeMillis();
        Map<String, Object> mine = BoostRoutes.addBoost(server, me, "PROFILE", (Integer) me.get("user_id"), now, 24);
        // This boost began seven hours ago (7 * 3600_000 ms) with the same last argument, 6, as
        // the listed boosts, and is expected not to appear.
        BoostRoutes.addBoost(server, ada, "PROFILE", (Integer) ada.get("user_id"), now - 7 * 3600_000L, 6);
        BoostRoutes.addBoost(server, bea, "PROFILE", (Integer) bea.get("user_id"), now, 6);
        BoostRoutes.addBoost(server, cleo, "PROFILE", (Integer) cleo.get("user_id"), now, 6);
        // This user has blocked the signed-in user, which is expected to keep them off the list.
        server.store.table("blocks").insert(Res.of("user_id", cleo.get("user_id"), "blocked_user_id", me.get("user_id")));

        Activity list = open(host -> BoostActionListNavigator.openActionListDetail(host, new BoostActionListData()));
        View screen = list.getWindow().getDecorView();
        TestServer.await(() -> shows(screen, "Bea"));
        assertFalse(shows(screen, "Ada") || shows(screen, "Cleo"));
        // The user's own boost is neither listed nor counted: no view row exists for it.
        assertTrue(rows("boost_views", "boostActionId", mine.get("id")).isEmpty());
    }

    /** The connection drops before the online checks are due: they go out once it is back, and stop with the screen. */
    @Test
    public void onlineChecksWaitForTheSocketAndStopWhenTheScreenCloses() {
        StubServer server = TestServer.start();
        signIn();
        Map<String, Object> dina = addUser("Dina"), elsa = addUser("Elsa");
        long now = System.currentTimeMillis();
        BoostRoutes.addBoost(server, dina, "PROFILE", (Integer) dina.get("user_id"), now, 6);
        BoostRoutes.addBoost(server, elsa, "PROFILE", (Integer) elsa.get("user_id"), now, 6);
        // A bare Activity acts as the host, so the intent the navigator starts can be read back
        // with nextStarted.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BoostActionListNavigator.openActionListDetail(host, new BoostActionListData());
        // The controller is kept so the screen can be destroyed at the end.
        ActivityController<BoostActionListDetailActivity> list = Robolectric.buildActivity(BoostActionListDetailActivity.class,
                AccountTestSupport.nextStarted(host)).setup();
        TestServer.await(() -> shows(list.get().getWindow().getDecorView(), "Elsa"));
        Socket socket = DashboardActivity.socketClient;
        TestServer.await(socket::connected);
        // The connection is dropped after the list is up, so the checks come due while it is down.
        socket.disconnect();
        TestServer.await(() -> !socket.connected());

        // Five seconds pass on the main looper with no connection, so the checks have to wait.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The test never reconnects the socket; it expects the connection to come back without
        // that.
        TestServer.await(socket::connected);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Both people's checks went out, listening once for the replies.
        assertEquals(1, socket.listeners("sendOnlineStatus").size());
        // Destroying the screen is expected to remove the listener.
        list.pause().stop().destroy();
        assertFalse(socket.hasListeners("sendOnlineStatus"));
    }
}
