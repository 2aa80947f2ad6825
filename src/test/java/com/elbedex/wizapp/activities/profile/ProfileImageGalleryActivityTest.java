/*
 * Drives the profile photo flow end to end: the edit button opens the "BottomSheet" fragment, its
 * add-photo icon starts the gallery screen, and tapping the first empty cell brings up a dialog
 * whose gallery row fires an ACTION_PICK intent. The test answers that pick with a JPEG it writes
 * into the cache directory. It then waits for the upload to show up in two places: the server's
 * "user_photos" table and the pictures list kept in AppPreferences.
 */
package com.elbedex.wizapp.activities.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.profile.update0422.UserProfileActivity;
import com.elbedex.wizapp.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import server.StubServer;

import static com.elbedex.wizapp.activities.profile.ProfileTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileImageGalleryActivityTest {

    @Test
    public void pickAPictureFromTheGalleryUploadsIt() throws Exception {
        StubServer server = TestServer.start();
        Map<String, Object> me = ProfileTestSupport.signIn("Ann");
        // Robolectric reports external storage as mounted from here on, before any screen under
        // test is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        click(profile.findViewById(R.id.btnEditProfile));
        // The sheet is added by a fragment transaction that runs after the click, so the test
        // polls until both the fragment and its view exist before it reaches into it.
        TestServer.await(() -> {
            Fragment sheet = profile.getSupportFragmentManager().findFragmentByTag("BottomSheet");
            return sheet != null && sheet.getView() != null;
        });
        click(profile.getSupportFragmentManager().findFragmentByTag("BottomSheet").getView().findViewById(R.id.ivAddPhoto));
        // nextStarted waits for the start request and also removes it from the queue. Building the
        // gallery from that same intent hands it whatever extras the profile put in.
        Intent intent = ProfileTestSupport.nextStarted(profile);
        ProfileImageGalleryActivity gallery = Robolectric.buildActivity(ProfileImageGalleryActivity.class, intent).setup().get();

        RecyclerView cells = gallery.findViewById(R.id.rvGallery);
        // The test depends on the grid laying out exactly six children before it taps child 0;
        // with a different count this wait never ends.
        TestServer.await(() -> cells.getChildCount() == 6);
        click(cells.getChildAt(0).findViewById(R.id.sdvUserPic));
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvgallery));
        // The pick is started for a result, so the shadow records the intent together with its
        // request code; receiveResult below finds that request again by passing this same intent
        // object.
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A real 800x600 JPEG at quality 90, filled with one solid color, gives the gallery a file
        // it can actually decode and upload.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg");
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3388CC);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The user_photos row proves the upload reached the server, and the single stored picture
        // in the preferences proves the app saved the result locally.
        TestServer.await(() -> server.store.table("user_photos").findBy("user_id", me.get("user_id")) != null);
        TestServer.await(() -> new AppPreferences(gallery).getUserMultiplePics().size() == 1);
    }
}
