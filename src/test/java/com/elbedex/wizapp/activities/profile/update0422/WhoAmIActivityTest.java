/*
 * Opens the title, company and sharing screen with the signed-in user's stored login details,
 * fills in the fields, turns on sharing and presses Done. It then checks that the user's server
 * row lists both the title and the company among its networks.
 */
package com.elbedex.wizapp.activities.profile.update0422;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.profile.ProfileTestSupport;
import com.elbedex.wizapp.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.elbedex.wizapp.activities.profile.ProfileTestSupport.click;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WhoAmIActivityTest {

    @Test
    public void savesTitleCompanyAndSharing() {
        TestServer.start();
        Map<String, Object> me = ProfileTestSupport.signIn("Ann");
        // The screen reads the user from the "login_data_model" extra, so the intent carries the
        // object that sign-in stored.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhoAmIActivity.class)
                .putExtra("login_data_model", new AppPreferences(RuntimeEnvironment.getApplication()).getStoredUserLoginDetail());
        WhoAmIActivity screen = Robolectric.buildActivity(WhoAmIActivity.class, intent).setup().get();
        // Lets the main looper run whatever work the screen queued during setup before the test
        // checks Done's state.
        TestServer.await(() -> true);

        // the title is required: Done stays off until one is typed
        assertFalse(screen.findViewById(R.id.ivDone).isEnabled());
        ((EditText) screen.findViewById(R.id.itemTitle).findViewById(R.id.edt)).setText("Engineer");
        ((EditText) screen.findViewById(R.id.itemCompanySchool).findViewById(R.id.edt)).setText("Acme");
        // One performClick flips the switch, and the assert that follows shows it was off
        // beforehand.
        screen.findViewById(R.id.switchShare).performClick();
        assertTrue(((SwitchCompat) screen.findViewById(R.id.switchShare)).isChecked());
        click(screen.findViewById(R.id.ivDone));

        // The screen finishes after saving, so isFinishing marks the point where the server row
        // can be read.
        TestServer.await(screen::isFinishing);
        // String.valueOf turns a missing value into the text "null", so the check fails with that
        // text as its message instead of throwing.
        String networks = String.valueOf(me.get("user_networks"));
        assertTrue(networks, networks.contains("Engineer") && networks.contains("Acme"));
    }
}
