package com.elbedex.wizapp.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.EventTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.fragments.NotificationFragmentTest;
import com.elbedex.wizapp.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import server.Res;

import static com.elbedex.wizapp.AccountTestSupport.shows;
import static com.elbedex.wizapp.EventTestSupport.rows;
import static com.elbedex.wizapp.EventTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RelatedLocationsActivityTest {

    /** A signed-in user whose device, with the location permissions, is near City Sports Park. */
    private static Context signedInNearTheVenues() {
        AccountTestSupport.signedIn(TestServer.start(), "venue@events.example");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.78);
        here.setLongitude(-89.65);
        locations.simulateLocation(here);
        return app;
    }

    /** The venues for activity 1, listed once City Sports Park is shown. */
    private static RelatedLocationsActivity openVenues(Context app) {
        RelatedLocationsActivity venues = Robolectric.buildActivity(RelatedLocationsActivity.class,
                new Intent(app, RelatedLocationsActivity.class).putExtra("activityId", 1)).setup().get();
        RecyclerView list = venues.findViewById(R.id.selectlocatrecycler);
        TestServer.await(() -> shows(list, "City Sports Park"));
        rows(venues.getWindow().getDecorView(), R.id.selectlocatrecycler, list.getAdapter().getItemCount());
        return venues;
    }

    /** Venues near the device (screens with no caller in the tree): one is chosen and shown on the map. */
    @Test
    public void aVenueNearbyIsChosenAndShownOnTheMap() {
        Context app = signedInNearTheVenues();

        // As in the app, the dashboard (its first tab sets up the permission checks) is under these screens.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        SelectLocationActivity select = Robolectric.buildActivity(SelectLocationActivity.class,
                new Intent(app, SelectLocationActivity.class).putExtra("noti", "0").putExtra("friendId", 0)).setup().get();
        RelatedLocationsActivity venues = openVenues(app);
        RecyclerView list = venues.findViewById(R.id.selectlocatrecycler);
        android.view.View row = null;
        for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), "City Sports Park")) row = list.getChildAt(i);
        // The first tap arms the row's buttons; "select" then hands the venue to the place screen.
        AccountTestSupport.tap(row);
        row.findViewById(R.id.rlselect).performClick();
        assertTrue(venues.isFinishing());

        Intent map = shadowOf(select).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        MapActivity shown = Robolectric.buildActivity(MapActivity.class, map).setup().get();
        assertEquals("City Sports Park", text(shown.getWindow().getDecorView(), R.id.tvlocation));
    }

    /** The place screen's and the venues screen's lists: a pull from the bottom adds the next page of the same search, not another activity's. */
    @Test
    public void thePlaceScreensNextPageKeepsToItsActivity() {
        Context app = signedInNearTheVenues();
        // Past the seeded three, venues for any activity, then one of the activity numbered like the user.
        for (int i = 1; i <= 20; i++) TestServer.start().store.table("activity_locations").insert(Res.of("activityId", "", "Name", "Court " + i));
        TestServer.start().store.table("activity_locations").insert(Res.of("activityId", String.valueOf(new AppPreferences(app).getUserId()), "Name", "Bowling alley"));
        SelectLocationActivity select = Robolectric.buildActivity(SelectLocationActivity.class,
                new Intent(app, SelectLocationActivity.class).putExtra("noti", "0").putExtra("friendId", 0)).setup().get();
        RecyclerView list = rows(select.getWindow().getDecorView(), R.id.selectlocatrecycler, 20);

        NotificationFragmentTest.pullUp(list, select.findViewById(R.id.swipyrefreshlayout));
        TestServer.await(() -> list.getAdapter().getItemCount() > 20);
        assertEquals("Court 20", text(EventTestSupport.row(list, list.getAdapter().getItemCount() - 1), R.id.tvlname));

        // The venues screen pages the same way.
        RelatedLocationsActivity venues = Robolectric.buildActivity(RelatedLocationsActivity.class,
                new Intent(app, RelatedLocationsActivity.class).putExtra("activityId", 1)).setup().get();
        RecyclerView more = rows(venues.getWindow().getDecorView(), R.id.selectlocatrecycler, 20);
        NotificationFragmentTest.pullUp(more, venues.findViewById(R.id.swipyrefreshlayout));
        TestServer.await(() -> more.getAdapter().getItemCount() > 20);
    }

    /** A venue's directions on a device with no maps app say so instead of crashing the screen. */
    @Test
    public void directionsWithNoMapsAppShowAMessage() {
        Context app = signedInNearTheVenues();
        Robolectric.buildActivity(DashboardActivity.class).setup();
        RelatedLocationsActivity venues = openVenues(app);
        RecyclerView list = venues.findViewById(R.id.selectlocatrecycler);
        AccountTestSupport.tap(list.getChildAt(0));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.getChildAt(0).findViewById(R.id.ibnavigation).performClick();
        assertEquals(venues.getString(R.string.not_supported), ShadowToast.getTextOfLatestToast());
    }

    /** On a first visit without the location permission, the venues screen asks for it and, once granted, lists the venues nearby. */
    @Test
    public void grantingTheLocationWhenAskedListsTheVenues() {
        Context app = signedInNearTheVenues();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // As in the app, the dashboard is under the venues screen; the question must come from the venues screen.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        RelatedLocationsActivity venues = Robolectric.buildActivity(RelatedLocationsActivity.class,
                new Intent(app, RelatedLocationsActivity.class).putExtra("activityId", 1)).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(venues).getLastRequestedPermission();
        assertNotNull("the venues screen asks for the location", asked);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        venues.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView list = venues.findViewById(R.id.selectlocatrecycler);
        TestServer.await(() -> shows(list, "City Sports Park"));
    }
}
