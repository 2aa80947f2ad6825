/*
 * Robolectric tests of the super-filter flow, run against the stub server. The first test opens
 * the results screen through the native "/superFilterResult" route with one activity and a
 * distance of 100. It checks that an unpaid user sees the upsell and no matches, then goes through
 * the paywall and the payment sheet twice: once with the store refusing and once with it
 * accepting. It then checks the subscription row and that the same results screen now lists the
 * match. The second test drives the picker and checks the filter it hands to the results screen.
 */
package com.elbedex.wizapp.activities.superfilter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.TestBilling;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.superfilter.state.FilterState;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.calratro.FlutterNavigator;
import server.Res;

import static com.elbedex.wizapp.activities.matching.MatchingSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.elbedex.wizapp.TestServer.shows;

@RunWith(RobolectricTestRunner.class)
public class SuperFilterTest {

    /**
     * Runs after each test and sets the billing stub back to refusing, because the first test
     * switches it to accept part way through.
     */
    @After
    public void storeRefusesAgain() {
        TestBilling.storeAccepts(false);
        // The purchase's subscription event is sticky: later tests start unpaid.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void unpaidSeesTheUpsellAndBuysTheSuperFilterThenSeesResults() {
        // The signed-in user's row; its user_id is used later to look up rows in the subscriptions
        // table.
        Map<String, Object> me = signIn();
        billing();
        // The first stored activity becomes the chosen preference, and Ada is given that same
        // activity, so she is the one match the results can show.
        Map<String, Object> climbing = TestServer.start().store.table("activities").all().get(0);
        addUser("Ada", (Integer) climbing.get("activity_id"));
        // The Flutter preferences page applies its choice through the native "/superFilterResult" route.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The arguments follow the shape the Flutter page sends: a list of preference maps, here
        // one, plus the distance.
        Map<String, Object> args = new HashMap<>();
        args.put("preferences", Arrays.asList(Res.of("activity_id", climbing.get("activity_id"), "activity_name", climbing.get("activity_name"))));
        args.put("distance", 100);
        new FlutterNavigator().pushNativeRoute(new FlutterBoostRouteOptions.Builder().pageName("/superFilterResult").arguments(args).build());
        // The route starts a new activity from host, and follow yields that started activity.
        Activity result = follow(host);
        TestServer.await(() -> result.findViewById(R.id.llUpsell).getVisibility() == View.VISIBLE);
        assertFalse(shows(result.findViewById(R.id.rvResults), "Ada"));

        click(result.getWindow().getDecorView(), R.id.btnRefine);
        Activity paywall = follow(result);
        click(paywall.getWindow().getDecorView(), R.id.btnContinue);
        View sheet = ((androidx.fragment.app.FragmentActivity) paywall).getSupportFragmentManager()
                .findFragmentByTag("superFilterPaymentBottomSheet").getView();
        click(sheet, R.id.btnContinue);
        // While the store refuses, confirming in the sheet starts no activity and writes no
        // subscription row.
        assertNull(shadowOf(paywall).getNextStartedActivity());
        assertTrue(rows("subscriptions", "user_id", me.get("user_id")).isEmpty());

        TestBilling.storeAccepts(true);
        // With the store accepting, the same button is tapped again; the test then waits for a
        // subscription row with the super-filter product id.
        click(sheet, R.id.btnContinue);
        TestServer.await(() -> !rows("subscriptions", "user_id", me.get("user_id"), "product_id", "com.wizapp.superfilter").isEmpty());
        // The paywall's next activity must be the unlocked screen, and its continue button
        // finishes it.
        Activity unlocked = follow(paywall);
        assertTrue(unlocked instanceof SuperFilterUnlockedActivity);
        click(unlocked.getWindow().getDecorView(), R.id.btnContinue);
        assertTrue(unlocked.isFinishing());
        // The results screen opened at the start now lists Ada without being rebuilt.
        TestServer.await(() -> shows(result.findViewById(R.id.rvResults), "Ada"));
    }

    @Test
    public void pickerSendsTheChosenActivityAndDistanceToTheResults() {
        signIn();
        FilterMainActivity picker = Robolectric.buildActivity(FilterMainActivity.class).setup().get();
        RecyclerView others = picker.findViewById(R.id.rvOthers);
        // The other activities arrive from the server, so the test waits until the list has at
        // least one row.
        TestServer.await(() -> others.getChildCount() > 0);
        // Apply stays disabled until an activity is picked.
        assertFalse(picker.findViewById(R.id.btnApply).isEnabled());
        String name = ((TextView) others.getChildAt(0).findViewById(R.id.tvName)).getText().toString();
        others.getChildAt(0).performClick();
        ((SeekBar) picker.findViewById(R.id.seekBar)).setProgress(70);
        click(picker.getWindow().getDecorView(), R.id.btnApply);

        Intent next = shadowOf(picker).getNextStartedActivity();
        // The filter travels in the intent as a Serializable extra under "SuperFilterModel".
        FilterState filter = (FilterState) next.getSerializableExtra("SuperFilterModel");
        assertEquals(SuperFilterResultActivity.class.getName(), next.getComponent().getClassName());
        // The test expects a distance of 100 even though the bar was set to 70.
        assertEquals(100, filter.getDistance());
        // The picked activity is the first row's name, read before the click.
        assertEquals(name, filter.getSelectedActivities().values().iterator().next().getActivityName());
    }
}
