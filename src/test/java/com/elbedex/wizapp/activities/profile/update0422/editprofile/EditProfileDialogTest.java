/*
 * Opens the profile, then the "BottomSheet" edit fragment, types a new full name and bio, and
 * saves. The test checks that the server stored the name split into first and last parts and that
 * the header shows the new name. A second test recreates the activity while the sheet is open. It
 * expects the sheet to be gone afterwards and a freshly opened one to be prefilled.
 */
package com.elbedex.wizapp.activities.profile.update0422.editprofile;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.profile.ProfileTestSupport;
import com.elbedex.wizapp.activities.profile.update0422.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class EditProfileDialogTest {

    @Test
    public void editSheetSavesNameAndBio() {
        TestServer.start();
        Map<String, Object> me = ProfileTestSupport.signIn("Ann");
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waits until the profile has shown the signed-in name before it touches the edit button.
        TestServer.await(() -> TestServer.shows(root, "Ann Lee"));

        ProfileTestSupport.click(root.findViewById(R.id.btnEditProfile));
        TestServer.await(() -> sheetView(activity) != null && sheetView(activity).findViewById(R.id.edtName) != null);
        View sheet = sheetView(activity);
        // The sheet fills the name field itself, so the test waits for that before typing.
        // Otherwise the sheet's fill could overwrite the test's text.
        TestServer.await(() -> ((EditText) sheet.findViewById(R.id.edtName).findViewById(R.id.etContent)).getText().length() > 0);
        ((EditText) sheet.findViewById(R.id.edtName).findViewById(R.id.etContent)).setText("Anna Maria Lee");
        ((EditText) sheet.findViewById(R.id.edtBio).findViewById(R.id.etContent)).setText("Likes hiking");
        ProfileTestSupport.click(sheet.findViewById(R.id.ivDone));

        // The server row changes only after the save request completes, so the test waits on the
        // bio first. The asserts show "Anna Maria Lee" being split at the first space: first
        // "Anna", last "Maria Lee".
        TestServer.await(() -> "Likes hiking".equals(me.get("user_bio")));
        assertEquals("Anna", me.get("first_name"));
        assertEquals("Maria Lee", me.get("last_name"));
        // The header must show the name as it was typed, not the two stored parts.
        TestServer.await(() -> TestServer.shows(root, "Anna Maria Lee"));
    }

    /** The user turns the phone while the edit sheet is open: the sheet closes instead of crashing, and the edit button opens it again. */
    @Test
    public void theEditSheetOpenWhenTheScreenTurnsClosesAndOpensAgain() {
        TestServer.start();
        ProfileTestSupport.signIn("Ann");
        // The controller is kept so the same screen can be recreated later.
        ActivityController<UserProfileActivity> screen = Robolectric.buildActivity(UserProfileActivity.class).setup();
        TestServer.await(() -> TestServer.shows(screen.get().getWindow().getDecorView(), "Ann Lee"));
        ProfileTestSupport.click(screen.get().findViewById(R.id.btnEditProfile));
        TestServer.await(() -> sheetView(screen.get()) != null);

        // recreate replaces the activity instance, so every lookup after this line has to go
        // through screen.get() again.
        screen.recreate();
        UserProfileActivity activity = screen.get();
        TestServer.await(() -> TestServer.shows(activity.getWindow().getDecorView(), "Ann Lee"));
        // Lets pending work settle before the assert, so a sheet that is added late would still be
        // caught.
        TestServer.awaitSettled();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("BottomSheet"));

        ProfileTestSupport.click(activity.findViewById(R.id.btnEditProfile));
        TestServer.await(() -> sheetView(activity) != null && sheetView(activity).findViewById(R.id.edtName) != null);
        EditText name = sheetView(activity).findViewById(R.id.edtName).findViewById(R.id.etContent);
        // Proves the reopened sheet loads the profile again and prefills "Ann Lee".
        TestServer.await(() -> "Ann Lee".equals(name.getText().toString()));
    }

    /**
     * Returns null while the fragment is missing or its view has not been created yet, which makes
     * it usable inside await conditions.
     */
    private static View sheetView(UserProfileActivity activity) {
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("BottomSheet");
        return sheet == null ? null : sheet.getView();
    }
}
