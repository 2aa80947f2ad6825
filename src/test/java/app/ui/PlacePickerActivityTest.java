/*
 * Two tests open the place picker. The first opens it from the group creation form and follows the
 * result back into the form. The second starts it directly with a search bias and no place nearby.
 * Each test waits through TestServer.await for the list or the empty message, clicks a choice,
 * confirms the AlertDialog and waits for the picker to finish, then reads the picked name.
 */
package app.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.group.CreateGroupActivity;
import com.elbedex.wizapp.activities.group.GroupTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowActivity;

import app.PlacesHelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The place picker that the forms open (request code 5), over the Places stand-in with Koin's view models. */
@RunWith(RobolectricTestRunner.class)
public class PlacePickerActivityTest {

    @Test
    public void aPlaceNearTheDeviceIsPickedForTheNewGroup() {
        AccountTestSupport.signedIn(TestServer.start(), "picker@example.com");
        // The fine location permission and a last known GPS fix give the picker a device position
        // to search around.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5080);
        here.setLongitude(-0.1650);
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Location services off: the form goes on without asking to turn them on.
        locations.setLocationEnabled(false);
        // The from extra "create" opens the form for a new group.
        CreateGroupActivity form = Robolectric.buildActivity(CreateGroupActivity.class,
                new Intent().putExtra("from", "create")).setup().get();

        form.findViewById(R.id.rl_select_location).performClick();
        // The location row opens a dialog, and clicking the option with the strlocation text
        // starts the picker for a result.
        GroupTestSupport.clickText(GroupTestSupport.dialog(), form.getString(R.string.strlocation));
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(5, asked.requestCode);
        // The picker is built from the very intent the form started, so it gets the form's extras.
        ActivityController<PlacePickerActivity> picker = Robolectric.buildActivity(PlacePickerActivity.class, asked.intent).setup();
        RecyclerView places = picker.get().findViewById(R.id.rvPlaces);
        // The rows load asynchronously, so the test waits until a row shows the place name before
        // clicking it.
        TestServer.await(() -> GroupTestSupport.row(places, "Hyde Park") != null);
        GroupTestSupport.row(places, "Hyde Park").performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The result is read only once isFinishing is true, after the picker has confirmed the
        // choice.
        TestServer.await(picker.get()::isFinishing);

        // receiveResult matches the started intent to its request code and delivers the picker's
        // result code and data to the form's onActivityResult.
        shadowOf(form).receiveResult(asked.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        // The form shows the name of the picked place.
        assertEquals("Hyde Park", ((TextView) form.findViewById(R.id.tv_select_location)).getText().toString());
    }

    @Test
    public void aPointWithNoPlaceCloseByIsPickedByItsCoordinates() {
        TestServer.start();
        // Built by hand with the key and a bias point at 48, 2; no signed-in account is set up for
        // this test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlacePickerActivity.class)
                .putExtra(PlacesHelper.EXTRA_ANDROID_KEY, RuntimeEnvironment.getApplication().getString(R.string.android_key))
                .putExtra(PlacesHelper.EXTRA_BIAS_LATITUDE, 48.0).putExtra(PlacesHelper.EXTRA_BIAS_LONGITUDE, 2.0);
        PlacePickerActivity picker = Robolectric.buildActivity(PlacePickerActivity.class, intent).setup().get();
        // The empty message shows when no place was found near the point.
        TestServer.await(() -> ((TextView) picker.findViewById(R.id.tvPlacesEmpty)).isShown());
        picker.findViewById(R.id.tvSelectThisLocation).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(picker::isFinishing);
        // With no place picked, the name falls back to the coordinates written with five decimals,
        // so 48.0 and 2.0 become "48.00000, 2.00000".
        assertEquals("48.00000, 2.00000", shadowOf(picker).getResultIntent().getStringExtra(PlacesHelper.EXTRA_NAME));
    }
}
