/*
 * Robolectric tests for the edit-profile screen: taking a profile photo with the camera and
 * uploading it, and picking activities from the catalogue behind the activities row. The option
 * rows are filled asynchronously, so each test waits on the child count before tapping a row by
 * position. The camera is faked by writing a small JPEG to the file the capture intent named and
 * then delivering RESULT_OK. The catalogue tests tap rows and filter chips, then read the user map
 * or the adapter counts. openActivitiesPicker holds the shared path from the edit screen to the
 * picker.
 */
package com.elbedex.wizapp.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import server.StubServer;

import static com.elbedex.wizapp.AccountTestSupport.click;
import static com.elbedex.wizapp.CoachTestSupport.row;
import static com.elbedex.wizapp.CoachTestSupport.rowWith;
import static com.elbedex.wizapp.AccountTestSupport.nextStarted;
import static com.elbedex.wizapp.AccountTestSupport.shows;
import static com.elbedex.wizapp.AccountTestSupport.signedIn;
import static com.elbedex.wizapp.AccountTestSupport.tap;
import static com.elbedex.wizapp.AccountTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The profile rows: account info → photo taken with the camera, resized and uploaded; the activities row, whose picks are stored. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @Test
    public void photoFromTheCameraIsUploaded() throws Exception {
        StubServer server = TestServer.start();
        // The nanoTime suffix gives each run a fresh address, so the sign-in never meets an
        // existing account in the store.
        Map<String, Object> user = signedIn(server, "photo" + System.nanoTime() + "@mail.example");
        // Both permissions are granted up front so the photo flow goes straight to the camera
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // External storage is reported as mounted so the screen can create the file the capture
        // intent points at.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rcvOptions);
        TestServer.await(() -> rows.getChildCount() > 0);
        tap(rows.getChildAt(0)); // account info
        // The account-info page opens on top of the screen; its own option list is looked up
        // inside that layout, and its second row is the photo row.
        RecyclerView accountRows = top(activity, R.id.rlmainlayout).findViewById(R.id.rcvOptions);
        TestServer.await(() -> accountRows.getChildCount() > 1);
        tap(accountRows.getChildAt(1)); // photos
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvcamera);

        Intent camera = nextStarted(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The screen expects the camera to write to EXTRA_OUTPUT, so the test writes a 40x30 JPEG
        // at that path itself before returning.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent, so the screen has to read the photo from the output
        // file it chose.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // Handling the photo ends in a dialog that holds the update button; the test waits for
        // that dialog before clicking it.
        TestServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvupdate) != null);
        Dialog upload = ShadowDialog.getLatestDialog();
        click(upload.getWindow().getDecorView(), R.id.tvupdate);

        // The upload counts as done once the user's user_pic is no longer empty and the dialog has
        // closed.
        TestServer.await(() -> !"".equals(user.get("user_pic")) && !upload.isShowing());
        // Exactly one stored upload must carry the new picture name, so the upload was neither
        // skipped nor sent twice.
        assertEquals(1, server.store.table("uploads").where(u -> user.get("user_pic").equals(u.get("name"))).size());
    }

    /** Edit profile's activities row opens the activity catalogue. */
    private static UserActivitiesActivity openActivitiesPicker() {
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rcvOptions);
        TestServer.await(() -> rows.getChildCount() > 2);
        tap(rows.getChildAt(2)); // activities
        // The picker is built from the intent the edit screen started for the activities row.
        return Robolectric.buildActivity(UserActivitiesActivity.class, nextStarted(activity)).setup().get();
    }

    @Test
    public void activitiesRowOpensTheCatalogueWhoseDoneStoresThePicks() {
        StubServer server = TestServer.start();
        Map<String, Object> user = signedIn(server, "acts" + System.nanoTime() + "@mail.example");
        UserActivitiesActivity picker = openActivitiesPicker();
        RecyclerView others = picker.findViewById(R.id.rcvOthers);
        TestServer.await(() -> others.isShown() && shows(others, "Football"));
        // Each entry is found by its name, and its image is clicked to select it.
        for (String name : new String[]{"Football", "Yoga"}) click(row(others, rowWith(others, name)), R.id.activityImage);
        click(picker.getWindow().getDecorView(), R.id.ibDone);
        TestServer.await(picker::isFinishing);
        // Done must store the picks on the user as this id list, in this order.
        assertEquals(Arrays.asList(1, 10), user.get("selected_preferences"));
    }

    @Test
    public void aCategoryChipFiltersTheCatalogueAndTappedAgainShowsItAll() {
        StubServer server = TestServer.start();
        signedIn(server, "chip" + System.nanoTime() + "@mail.example");
        UserActivitiesActivity picker = openActivitiesPicker();
        RecyclerView others = picker.findViewById(R.id.rcvOthers);
        RecyclerView chips = picker.findViewById(R.id.rcvFilter);
        // The waits cover the catalogue loading and the filter chips being bound, four of them
        // with this data.
        TestServer.await(() -> others.isShown() && shows(others, "Football") && chips.getAdapter().getItemCount() == 4);
        tap(row(chips, rowWith(chips, "Fitness")));
        // One tap on the Fitness chip narrows the catalogue to three entries, Yoga among them.
        TestServer.await(() -> others.getAdapter().getItemCount() == 3 && rowWith(others, "Yoga") >= 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second tap, not a double tap
        tap(row(chips, rowWith(chips, "Fitness")));
        // The second tap clears the filter, so all twelve entries are back, Football included.
        TestServer.await(() -> others.getAdapter().getItemCount() == 12 && rowWith(others, "Football") >= 0);
    }
}
