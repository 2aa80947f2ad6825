/*
 * Signs in a new account, opens the date of birth screen from the birthday row of the profile's
 * edit sheet, and accepts the picker's date as it is. The test then expects the server's row and
 * the local session to agree on the saved date.
 */
package com.elbedex.wizapp.activities.profile.update0422;

import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.elbedex.wizapp.AccountTestSupport.click;
import static com.elbedex.wizapp.AccountTestSupport.clickText;
import static com.elbedex.wizapp.AccountTestSupport.nextStarted;
import static com.elbedex.wizapp.AccountTestSupport.signedIn;
import static org.robolectric.Shadows.shadowOf;

/** The birthday row of the profile's edit sheet opens the date of birth screen, which saves the date. */
@RunWith(RobolectricTestRunner.class)
public class DOBOnboardingActivityTest {

    @Test
    public void birthdayFromTheEditSheetIsSaved() {
        // Tacking System.nanoTime onto the address gives each run a unique email, so it cannot
        // clash with accounts already on the same server.
        Map<String, Object> user = signedIn(TestServer.start(), "dob" + System.nanoTime() + "@mail.example");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        click(profile.getWindow().getDecorView(), R.id.btnEditProfile);
        TestServer.await(() -> sheet(profile) != null && sheet(profile).findViewById(R.id.edtBirthDay) != null);
        // The click goes to the clContentWrapper view inside the birthday row, not to the row
        // itself.
        click(sheet(profile).findViewById(R.id.edtBirthDay), R.id.clContentWrapper);

        DOBOnboardingActivity activity = Robolectric.buildActivity(DOBOnboardingActivity.class, nextStarted(profile)).setup().get();
        View root = activity.getWindow().getDecorView();
        click(root, R.id.tv_date);
        // The date picker appears as a PopupWindow rather than a dialog, so the test takes it from
        // the application shadow's latest popup.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming without scrolling saves the picker's starting date, which is why the age
        // checked below is a fixed number.
        clickText(picker.getContentView(), activity.getString(R.string.confirm));
        click(root, R.id.btnDone);

        // Saved on the server (13 years ago: the picker's first date) and in the session.
        TestServer.await(() -> user.get("age").equals(13)
                && user.get("dob").equals(new AppPreferences(activity).getUserDetailsMap().get("dob")));
    }

    /**
     * Returns null until the fragment is added and its view is created, so await conditions can
     * call it over and over without a null dereference.
     */
    private static View sheet(UserProfileActivity activity) {
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("BottomSheet");
        return sheet == null ? null : sheet.getView();
    }
}
