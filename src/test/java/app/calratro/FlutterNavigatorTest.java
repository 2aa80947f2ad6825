/*
 * Pushes each native route through a new FlutterNavigator with its arguments, then checks the
 * intent the dashboard started: its target class and the extras decoded from the route's JSON
 * data. push wraps a data string under "data". route sends any argument map and returns the next
 * started intent, or null. opens adds the class check, using the route name as the failure
 * message. A second test opens Flutter pages through FlutterBoost and checks that opaque(false)
 * selects the transparent container.
 */
package app.calratro;

import android.content.Intent;

import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.ActivitiesRequestsActivity;
import com.elbedex.wizapp.activities.ActivityDetailsActivity;
import com.elbedex.wizapp.activities.BeaconFiltersActivity;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activities.EditLinkupActivity;
import com.elbedex.wizapp.activities.boost.BoostActivityPaymentActivity;
import com.elbedex.wizapp.activities.boost.BoostCommunityPaymentActivity;
import com.elbedex.wizapp.activities.boost.BoostMainActivity;
import com.elbedex.wizapp.activities.calling.CallingPaywallActivity;
import com.elbedex.wizapp.activities.createActivity.CreateActivityMainScreen;
import com.elbedex.wizapp.activities.group.CreateGroupActivity;
import com.elbedex.wizapp.activities.group.GroupDetailsActivity;
import com.elbedex.wizapp.activities.group.GroupInvitationsActivity;
import com.elbedex.wizapp.activities.superfilter.SuperFilterResultActivity;
import com.elbedex.wizapp.activities.superfilter.state.FilterState;
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel;
import com.elbedex.wizapp.models.activity.PojoLinkupActivity;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The Flutter pages push native screens (the routes of FlutterNavigator) and Flutter pages. */
@RunWith(RobolectricTestRunner.class)
public class FlutterNavigatorTest {
    /**
     * The ids 7 and 9 are the values the checks read back from the screens' extras.
     */
    private static final String ACTIVITY = "{\"linkup_id\":7,\"activity_name\":\"Run\"}";
    private static final String GROUP = "{\"group_id\":9,\"group_name\":\"Runners\"}";

    /**
     * Set by each test before any route is pushed; route reads the started intents from it.
     */
    private DashboardActivity dashboard;

    @Test
    public void eachRouteOpensItsScreenWithItsArguments() {
        AccountTestSupport.signedIn(TestServer.start(), "routes@example.com");
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        // An empty data string is enough for routes that need no item.
        assertEquals(BoostMainActivity.class.getName(), push("/boost", "").getComponent().getClassName());
        // linkup_id 7 from ACTIVITY arrives as the int extra activityId; getIntExtra's default of
        // 0 would fail the check if the extra were missing.
        assertEquals(7, push("/boostActivity", ACTIVITY).getIntExtra("activityId", 0));
        // group_id 9 from GROUP arrives as communityId.
        assertEquals(9, push("/boostCommunity", GROUP).getIntExtra("communityId", 0));
        assertEquals("main", opens("/activityRequested", "", ActivitiesRequestsActivity.class).getStringExtra("from"));
        opens("/communityRequested", "", GroupInvitationsActivity.class);
        assertEquals("create", opens("/createActivity", "", CreateActivityMainScreen.class).getStringExtra("from"));
        assertEquals("create", opens("/createCommunity", "", CreateGroupActivity.class).getStringExtra("from"));
        // Detail screens get the whole item as a parcel, so the id is read from the parcelled
        // model.
        Intent detail = opens("/activityDetail", ACTIVITY, ActivityDetailsActivity.class);
        assertEquals(7, ((PojoLinkupActivity) detail.getParcelableExtra("details")).getLinkupId());
        assertEquals("edit", opens("/editActivity", ACTIVITY, EditLinkupActivity.class).getStringExtra("from"));
        Intent group = opens("/communityDetail", GROUP, GroupDetailsActivity.class);
        assertEquals(9, ((ActivityGroupDetailDataModel) group.getParcelableExtra("group_details")).getGroupId());
        // Both filter routes open the same screen and differ only in their from extra.
        assertEquals("from_my_activities", opens("/filterActivity", "", BeaconFiltersActivity.class).getStringExtra("from"));
        assertEquals("from_groups", opens("/filterCommunity", "", BeaconFiltersActivity.class).getStringExtra("from"));
        // Calls are premium: an unpaid user gets the paywall.
        opens("/call", "{\"user_id\":5,\"first_name\":\"Bo\",\"callingType\":2}", CallingPaywallActivity.class);
        // Clears earlier dialogs, so the check after the push sees only the one the report route
        // shows.
        ShadowDialog.reset();
        // The report route starts no screen, hence the null intent, and shows a dialog instead.
        assertNull(push("/reportCommunity", "9"));
        assertNotNull(ShadowDialog.getLatestDialog());

        // This route takes real values rather than a data string: a list of preference maps and a
        // distance.
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("preferences", List.of(Map.of("activity_id", 6, "activity_name", "Running")));
        arguments.put("distance", 12.7);
        Intent result = route("/superFilterResult", arguments);
        assertEquals(SuperFilterResultActivity.class.getName(), result.getComponent().getClassName());
        // The distance 12.7 arrives as 12, so the fraction is dropped on the way into FilterState.
        assertEquals(12, ((FilterState) result.getSerializableExtra("SuperFilterModel")).getDistance());
        // Both values are needed.
        arguments.remove("distance");
        assertNull(route("/superFilterResult", arguments));
    }

    @Test
    public void flutterPagesOpenOpaqueOrTransparent() {
        AccountTestSupport.signedIn(TestServer.start(), "pages@example.com");
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // opaque(false) should open TransparentFlutterActivity with the page path in its url
        // extra; building that activity from the intent then checks that it starts with it.
        FlutterBoost.instance().open(new FlutterBoostRouteOptions.Builder().pageName("/matchingFilter").opaque(false).build());
        Intent page = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TransparentFlutterActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("/matchingFilter", page.getStringExtra("url"));
        Robolectric.buildActivity(TransparentFlutterActivity.class, page).setup();

        // Without opaque set, the page opens in FlutterBoost's own activity.
        FlutterBoost.instance().open(new FlutterBoostRouteOptions.Builder().pageName("/profile").build());
        assertEquals("com.idlefish.flutterboost.containers.FlutterBoostActivity",
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    private Intent opens(String name, String data, Class<?> screen) {
        Intent intent = push(name, data);
        // The route name is the assertion message, so a failure names the route that went to the
        // wrong screen.
        assertEquals(name, screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private Intent push(String name, String data) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("data", data);
        return route(name, arguments);
    }

    /**
     * Each call builds a new navigator, and the await runs before the intent is read;
     * getNextStartedActivity removes the intent it returns, so each one is seen only once.
     */
    private Intent route(String name, Map<String, Object> arguments) {
        new FlutterNavigator().pushNativeRoute(new FlutterBoostRouteOptions.Builder().pageName(name).arguments(arguments).build());
        TestServer.await(() -> true);
        return shadowOf(dashboard).getNextStartedActivity();
    }
}
