/*
 * A single test drives a signed-in dashboard through the bridge events in sequence. A listener on
 * the "event" channel records every map sent to Flutter into toFlutter, fromFlutter posts one-key
 * maps, and sent looks up the recorded answers. The steps share the dashboard, the listener and
 * static app state, so their order matters: the filter checks rely on the apply step running
 * before the reset.
 */
package app.calratro;

import android.content.Intent;
import android.view.View;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.BeaconFiltersActivity;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.models.request.UserSession;
import com.elbedex.wizapp.utils.MyApplication;
import com.google.gson.Gson;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The events the Flutter pages and the app send each other through FlutterEventBridge. */
@RunWith(RobolectricTestRunner.class)
public class FlutterEventBridgeTest {
    /**
     * Every map the listener receives, in arrival order; sent searches it.
     */
    private final List<Map<String, Object>> toFlutter = new ArrayList<>();

    @Test
    public void theBridgeAnswersTheFlutterPages() {
        StubServer server = TestServer.start();
        Map<String, Object> user = AccountTestSupport.signedIn(server, "bridge@example.com");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        FlutterBoost.instance().addEventListener("event", (key, args) -> toFlutter.add(args));

        // A page asks for the session, and hides and shows the bottom bar.
        fromFlutter("getMainData", true);
        // The session reaches Flutter as a JSON string under "initFlutter", so it is parsed back
        // with Gson to check the server address and the signed-in token.
        UserSession session = new Gson().fromJson((String) sent("initFlutter"), UserSession.class);
        assertEquals(server.baseUrl() + StubServer.API_PATH, session.getBaseUrl());
        assertEquals(user.get("token"), session.getUserToken());
        fromFlutter("showBottomBar", false);
        assertEquals(View.GONE, dashboard.findViewById(R.id.bottomNavigation).getVisibility());
        fromFlutter("showBottomBar", true);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.bottomNavigation).getVisibility());
        // The chat page tells the count of its unread messages.
        fromFlutter("onMessageDetail", 3);
        assertEquals(3, MyApplication.pendingCount);
        // pendingCount is a static field, so it is set back to 0 to keep later tests from seeing
        // 3.
        MyApplication.pendingCount = 0;

        // The activity filter page: what is applied goes back to Flutter and is preselected next time, until reset.
        BeaconFiltersActivity filters = Robolectric.buildActivity(BeaconFiltersActivity.class, pushFilter(dashboard)).setup().get();
        filters.findViewById(R.id.tv_gender_female).performClick();
        filters.findViewById(R.id.btn_apply).performClick();
        assertTrue(String.valueOf(sent("onApplyActivityFilter")).contains("gender"));
        // Each pushFilter call takes the next started intent, so this reads a fresh push that
        // carries the filter just applied.
        assertFalse(((ArrayList<?>) pushFilter(dashboard).getSerializableExtra("selected_filters")).isEmpty());
        // After the reset, the next push carries an empty selection.
        fromFlutter("resetActivityFilters", true);
        assertTrue(((ArrayList<?>) pushFilter(dashboard).getSerializableExtra("selected_filters")).isEmpty());
    }

    /**
     * Pushes the filter route through a new FlutterNavigator and takes the intent it started off
     * the dashboard's queue.
     */
    private Intent pushFilter(DashboardActivity dashboard) {
        new FlutterNavigator().pushNativeRoute(new FlutterBoostRouteOptions.Builder().pageName("/filterActivity").build());
        return shadowOf(dashboard).getNextStartedActivity();
    }

    /**
     * Wraps key and value into a single-entry map, e.g. {"showBottomBar": false}, sends it on the
     * "event" channel, then passes through TestServer.await with a condition that already holds,
     * before the caller checks the result.
     */
    private void fromFlutter(String key, Object value) {
        Map<String, Object> event = new HashMap<>();
        event.put(key, value);
        FlutterBoost.instance().sendEventToFlutter("event", event);
        TestServer.await(() -> true);
    }

    /**
     * Returns the value from the first recorded map that has the key, so an earlier answer wins
     * over a later one; if no map has it, the error lists all the recorded maps.
     */
    private Object sent(String key) {
        for (Map<String, Object> event : toFlutter) {
            if (event.containsKey(key)) return event.get(key);
        }
        throw new AssertionError("not sent: " + key + " in " + toFlutter);
    }
}
