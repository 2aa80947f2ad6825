/*
 * Walks the community creation flow from the groups tab under Robolectric, against a test server.
 * Location permission is granted but location is switched off. An empty form must not advance. A
 * name, an activity sent back as a FlutterBoost event, and a place from the picker then let
 * Continue open the optional step. A description and Create store the group, and the test checks
 * the stored location and admin. Finally it follows the success screen to the group's detail and
 * waits for the description there.
 */
package com.elbedex.wizapp.activities.group;

import android.Manifest;
import com.elbedex.wizapp.activities.profile.ProfileTestSupport;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.idlefish.flutterboost.FlutterBoost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.PlacesHelper;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateGroupTest {

    @Test
    public void createCommunityFromTheGroupsTab() {
        StubServer server = TestServer.start();
        Map<String, Object> me = ProfileTestSupport.signIn("Ann");
        // Location allowed but switched off: the form asks to turn it on and goes on without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLocationEnabled(false);
        // The tab_to_be_selected extra of 1 opens the dashboard on the tab that holds the
        // create-group button.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                new Intent().putExtra("tab_to_be_selected", 1)).setup().get();
        dashboard.findViewById(R.id.ivCreateGroup).performClick();
        CreateGroupActivity form = GroupTestSupport.next(dashboard, CreateGroupActivity.class);
        // Nothing filled in: a tap on Continue stays on the form.
        View next = form.findViewById(R.id.btnContinue);
        GroupTestSupport.tap((View) next.getParent(), next);
        // started fails with an AssertionError when the optional step was not launched, so
        // expecting that error proves the empty form stayed put.
        assertThrows(AssertionError.class, () -> GroupTestSupport.started(form, CreateGroupOptionalActivity.class));

        ((TextView) form.findViewById(R.id.et_group_name)).setText("Park Runners");
        // The activity is chosen on the Flutter preferences page, which answers with the event.
        form.findViewById(R.id.rl_select_activity).performClick();
        Map<String, Object> activity = new HashMap<>();
        activity.put("activity_id", 6);
        activity.put("activity_name", "Running");
        Map<String, Object> event = new HashMap<>();
        // The map has the shape the preference page answers with: an onPreferenceChange entry
        // holding the activity's id and name.
        event.put("onPreferenceChange", activity);
        FlutterBoost.instance().sendEventToFlutter("event", event);
        // A place picked on the place picker.
        form.findViewById(R.id.rl_select_location).performClick();
        // Choosing the location option in the dialog launches the place picker for a result, which
        // the next line reads back.
        GroupTestSupport.clickText(GroupTestSupport.dialog(), form.getString(R.string.strlocation));
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        // The picker's answer is delivered by hand with a place name and coordinates, as the form
        // reads them through the PlacesHelper extras.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra(PlacesHelper.EXTRA_NAME, "Hyde Park").putExtra(PlacesHelper.EXTRA_LATITUDE, 51.5)
                .putExtra(PlacesHelper.EXTRA_LONGITUDE, -0.16));
        form.findViewById(R.id.btnContinue).performClick();

        CreateGroupOptionalActivity optional = GroupTestSupport.next(form, CreateGroupOptionalActivity.class);
        ((TextView) optional.findViewById(R.id.et_description)).setText("Runs every Sunday");
        optional.findViewById(R.id.btn_create).performClick();
        // Creation finishes asynchronously. The optional step's result code and intent are then
        // handed back to the form, since Robolectric does not route activity results between
        // activities by itself.
        TestServer.await(optional::isFinishing);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
                shadowOf(optional).getResultCode(), shadowOf(optional).getResultIntent());

        Map<String, Object> stored = server.store.table("activity_groups").findBy("group_name", "Park Runners");
        assertEquals("Hyde Park", stored.get("group_location"));
        assertEquals(me.get("user_id"), stored.get("group_admin"));
        CreateGroupSuccessActivity success = GroupTestSupport.next(form, CreateGroupSuccessActivity.class);
        // The success screen must show a path built from the new group's id, read from the stored
        // record.
        assertTrue(TestServer.shows(success.getWindow().getDecorView(), "/community/" + stored.get("group_id")));
        success.findViewById(R.id.btn_view_group).performClick();
        GroupDetailsActivity details = GroupTestSupport.next(success, GroupDetailsActivity.class);
        GroupTestSupport.awaitShown(details.getWindow().getDecorView(), "Runs every Sunday");
    }
}
