package app.calratro;

import android.view.View;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.models.request.UserSession;
import com.google.gson.Gson;
import com.idlefish.flutterboost.FlutterBoost;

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

/** The events the Flutter pages and the app send each other through FlutterEventBridge. */
@RunWith(RobolectricTestRunner.class)
public class FlutterEventBridgeTest {
    private final List<Map<String, Object>> toFlutter = new ArrayList<>();

    @Test
    public void theBridgeAnswersTheFlutterPages() {
        StubServer server = TestServer.start();
        Map<String, Object> user = AccountTestSupport.signedIn(server, "bridge@example.com");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        FlutterBoost.instance().addEventListener("event", (key, args) -> toFlutter.add(args));

        // A page asks for the session, and hides and shows the bottom bar.
        fromFlutter("getMainData", true);
        UserSession session = new Gson().fromJson((String) sent("initFlutter"), UserSession.class);
        assertEquals(server.baseUrl() + StubServer.API_PATH, session.getBaseUrl());
        assertEquals(user.get("token"), session.getUserToken());
        fromFlutter("showBottomBar", false);
        assertEquals(View.GONE, dashboard.findViewById(R.id.bottomNavigation).getVisibility());
        fromFlutter("showBottomBar", true);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.bottomNavigation).getVisibility());
    }

    private void fromFlutter(String key, Object value) {
        Map<String, Object> event = new HashMap<>();
        event.put(key, value);
        FlutterBoost.instance().sendEventToFlutter("event", event);
        TestServer.await(() -> true);
    }

    private Object sent(String key) {
        for (Map<String, Object> event : toFlutter) {
            if (event.containsKey(key)) return event.get(key);
        }
        throw new AssertionError("not sent: " + key + " in " + toFlutter);
    }
}
