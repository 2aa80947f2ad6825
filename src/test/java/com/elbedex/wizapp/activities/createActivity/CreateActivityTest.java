/*
 * Tests the two-step create-activity flow against the stub server. Helpers build the first screen
 * and feed it the chosen activity as a preferences event. They set a place through the location
 * sheet and a faked place-picker result, then continue to the optional step and read back the
 * linkup row stored for the signed-in user. Each test varies one part: a cover from the photo grid
 * plus the success screen, weekly repeat days, an online platform with a country, or a cover
 * picked from the device. Robolectric builds each screen by hand from the intent the previous
 * screen started, and receiveResult hands results back.
 */
package com.elbedex.wizapp.activities.createActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.LinkupTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.SelectCountryActivity;
import com.idlefish.flutterboost.FlutterBoost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.PlacesHelper;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating an activity in two steps (as the activities tab's add button opens it), then its success screen. */
@RunWith(RobolectricTestRunner.class)
public class CreateActivityTest {

    /** The first step as the activities tab's add button opens it, with Dinner chosen. */
    private static CreateActivityMainScreen dinner() {
        // setup runs the first step through create, start and resume before the event is sent.
        CreateActivityMainScreen first = Robolectric.buildActivity(CreateActivityMainScreen.class,
                new Intent().putExtra("from", "create")).setup().get();

        // The Flutter "/preferences" page answers the activity chosen.
        Map<String, Object> chosen = new HashMap<>();
        chosen.put("activity_id", 7);
        chosen.put("activity_name", "Dinner");
        Map<String, Object> event = new HashMap<>();
        event.put("onPreferenceChange", chosen);
        // Delivered as an event named event whose onPreferenceChange entry holds activity id 7 and
        // the name Dinner.
        FlutterBoost.instance().sendEventToFlutter("event", event);
        // The always-true wait lets the event be handled before the screen is returned.
        TestServer.await(() -> true);
        return first;
    }

    /** The first step with Dinner chosen at Hyde Park. */
    private static CreateActivityMainScreen dinnerInHydePark() {
        CreateActivityMainScreen first = dinner();
        // A place, from the place picker opened by the location sheet.
        first.findViewById(R.id.rlSelectLocation).performClick();
        // The location sheet is the latest dialog; choosing its location option starts the place
        // picker for a result.
        Dialog sheet = ShadowDialog.getLatestDialog();
        LinkupTestSupport.clickText(sheet.getWindow().getDecorView(), first.getString(R.string.strlocation));
        Intent picker = shadowOf(first).getNextStartedActivityForResult().intent;
        // The picker is never run, so its result, a place name with latitude and longitude, is
        // handed back directly.
        shadowOf(first).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(PlacesHelper.EXTRA_NAME, "Hyde Park")
                .putExtra(PlacesHelper.EXTRA_LATITUDE, 51.5073).putExtra(PlacesHelper.EXTRA_LONGITUDE, -0.1657));
        return first;
    }

    /** Continue to the optional step, submit it as it is, and read the linkup the server stored for me. */
    private static Map<String, Object> continueAndSubmit(CreateActivityMainScreen first, StubServer server, Map<String, Object> me) {
        first.findViewById(R.id.btnContinue).performClick();
        CreateActivityOptionalActivity second = Robolectric.buildActivity(CreateActivityOptionalActivity.class,
                shadowOf(first).getNextStartedActivityForResult().intent).setup().get();
        second.findViewById(R.id.rl_continue).performClick();
        // The linkups table is read only after the optional step finishes.
        TestServer.await(second::isFinishing);
        // get(0) takes the first of Ann's linkups; each test creates just one.
        return server.store.table("linkups").where(l -> l.get("linkup_user_id").equals(me.get("user_id"))).get(0);
    }

    @Test
    public void createsTheActivityWithACoverPhotoAndShowsItsSuccessScreen() {
        StubServer server = TestServer.start();
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        CreateActivityMainScreen first = dinnerInHydePark();

        first.findViewById(R.id.btnContinue).performClick();
        Intent next = shadowOf(first).getNextStartedActivityForResult().intent;
        CreateActivityOptionalActivity second = Robolectric.buildActivity(CreateActivityOptionalActivity.class, next).setup().get();
        ((EditText) second.findViewById(R.id.etCustomName)).setText("Friday dinner");
        second.findViewById(R.id.rl_cover_photo).performClick();
        Dialog photos = ShadowDialog.getLatestDialog();
        RecyclerView grid = photos.findViewById(R.id.rv_unsplash_photos);
        // The dialog's grid gets no layout pass by itself, so each poll measures it and lays it
        // out in a 1000 by 2000 box. RecyclerView creates child rows only during layout, and the
        // photos may arrive later, which is why this runs in a loop.
        TestServer.await(() -> {
            grid.measure(0, 0);
            grid.layout(0, 0, 1000, 2000);
            return grid.getChildCount() > 0;
        });
        // Picks the first photo; the tick then confirms it as the cover.
        grid.getChildAt(0).findViewById(R.id.sdv_unsplash).performClick();
        photos.findViewById(R.id.iv_tick).performClick();
        second.findViewById(R.id.rl_continue).performClick();
        TestServer.await(second::isFinishing);

        List<Map<String, Object>> mine = server.store.table("linkups").where(l -> l.get("linkup_user_id").equals(me.get("user_id")));
        // Exactly one linkup for Ann, holding the custom name, the picked place and an image path
        // under unsplash/.
        assertEquals(1, mine.size());
        assertEquals("Friday dinner", mine.get(0).get("linkup_custom_name"));
        assertEquals("Hyde Park", mine.get(0).get("linkup_location"));
        assertTrue(String.valueOf(mine.get(0).get("linkup_image")).contains("unsplash/"));

        // The optional step's result intent goes back to the first step, which then starts the
        // success screen.
        shadowOf(first).receiveResult(next, Activity.RESULT_OK, shadowOf(second).getResultIntent());
        Intent success = shadowOf(first).getNextStartedActivity();
        CreateBeaconSuccessActivity done = Robolectric.buildActivity(CreateBeaconSuccessActivity.class, success).setup().get();
        // The success screen shows the activity name chosen in the first step.
        assertTrue(LinkupTestSupport.shows(done.getWindow().getDecorView(), "Dinner"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void repeatsWeeklyOnTheDaysSwitchedOn() {
        StubServer server = TestServer.start();
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        CreateActivityMainScreen first = dinnerInHydePark();

        // The switch turns repetition on, and tvRepeats opens a picker dialog fragment tagged
        // dialog.
        first.findViewById(R.id.switchRepeat).performClick();
        first.findViewById(R.id.tvRepeats).performClick();
        TestServer.await(() -> true);
        View picker = ((DialogFragment) first.getSupportFragmentManager().findFragmentByTag("dialog")).requireView();
        // Child 1 of the dialog's root view is read as the NumberPicker, and the wheel is set by
        // finding weekly among its displayed values.
        NumberPicker wheel = (NumberPicker) ((ViewGroup) picker).getChildAt(1);
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(first.getString(R.string.weekly)));
        LinkupTestSupport.clickText(picker, first.getString(android.R.string.ok));
        // Sunday and Saturday start on; Wednesday is switched on too.
        RecyclerView days = first.findViewById(R.id.rcvWeekly);
        // The weekly day list appears with one row per day, seven in all.
        TestServer.await(() -> days.isShown() && days.getChildCount() == 7);
        // Row index 3, the fourth day counting from Sunday, is Wednesday.
        days.getChildAt(3).findViewById(R.id.switchTime).performClick();
        Map<String, Object> mine = continueAndSubmit(first, server, me);
        // Weekly is stored as repeat type 2, and the days come back as 1, 4 and 7: Sunday,
        // Wednesday (row 3 plus one) and Saturday.
        assertEquals(2, mine.get("linkup_repeat_type"));
        assertEquals(List.of(1, 4, 7), ((List<Map<String, Object>>) mine.get("repeat_time")).stream()
                .map(r -> r.get("repeat_day")).collect(Collectors.toList()));
    }

    @Test
    public void createsAnOnlineOneOnThePlatformPickedForACountry() {
        StubServer server = TestServer.start();
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        CreateActivityMainScreen first = dinner();

        first.findViewById(R.id.rlSelectLocation).performClick();
        // The sheet's online option shows the platform list in place of the place picker.
        LinkupTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), first.getString(R.string.stronline));
        RecyclerView platforms = first.findViewById(R.id.rcvOnlineLocation);
        TestServer.await(() -> platforms.getChildCount() > 2);
        // The third platform row, which the server stores as online type 1003.
        platforms.getChildAt(2).findViewById(R.id.rlBox).performClick();
        ((EditText) first.findViewById(R.id.etLocationLink)).setText("https://meet.example.com/dinner");
        // rlChooseOther opens the country chooser, built below from the intent it started.
        first.findViewById(R.id.rlChooseOther).performClick();
        SelectCountryActivity countries = Robolectric.buildActivity(SelectCountryActivity.class,
                shadowOf(first).getNextStartedActivity()).setup().get();
        ((SearchView) countries.findViewById(R.id.searchViewLocations)).setQuery("Fran", false);
        RecyclerView list = countries.findViewById(R.id.rcvCountries);
        TestServer.await(() -> list.getChildCount() == 1);
        AccountTestSupport.tap(list.getChildAt(0));
        countries.findViewById(R.id.ib_tick).performClick();
        Map<String, Object> mine = continueAndSubmit(first, server, me);
        assertEquals(1003, mine.get("linkup_online_type"));
        assertEquals("https://meet.example.com/dinner", mine.get("linkup_online_link"));
        assertEquals("FR", mine.get("linkup_country_code"));
    }

    @Test
    public void createsTheActivityWithACoverFromTheDevice() throws Exception {
        StubServer server = TestServer.start();
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        CreateActivityMainScreen first = dinnerInHydePark();

        first.findViewById(R.id.btnContinue).performClick();
        CreateActivityOptionalActivity second = Robolectric.buildActivity(CreateActivityOptionalActivity.class,
                shadowOf(first).getNextStartedActivityForResult().intent).setup().get();
        // A three-byte file in the cache directory is enough content for the cover upload.
        File cover = new File(second.getCacheDir(), "cover.jpg");
        Files.write(cover.toPath(), new byte[]{1, 2, 3});
        // onActivityResult is called directly with request code 101 and the file's URI, as the
        // device picker's answer would arrive.
        second.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        second.findViewById(R.id.rl_continue).performClick();
        TestServer.await(second::isFinishing);

        Map<String, Object> mine = server.store.table("linkups").where(l -> l.get("linkup_user_id").equals(me.get("user_id"))).get(0);
        // A device cover is stored under linkups/, while grid covers are stored under unsplash/.
        assertTrue(String.valueOf(mine.get("linkup_image")).contains("linkups/"));
    }
}
