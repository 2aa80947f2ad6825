package com.elbedex.wizapp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.utils.AppPreferences;
import com.idlefish.flutterboost.FlutterBoost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void settingsFromTheProfileTabSwitchDarkModePrivacyAndLogOut() {
        StubServer server = TestServer.start();
        Map<String, Object> user = AccountTestSupport.signedIn(server, "settings@example.com");
        AppPreferences prefs = new AppPreferences(org.robolectric.RuntimeEnvironment.getApplication());
        prefs.setSelectedLanguage("de");
        List<Map<String, Object>> toFlutter = new ArrayList<>();
        FlutterBoost.instance().addEventListener("event", (key, args) -> toFlutter.add(args));

        // The own-profile tab's settings row opens the settings.
        ActivityController<DashboardActivity> home = Robolectric.buildActivity(DashboardActivity.class,
                new Intent().putExtra("tab_to_be_selected", 4)).setup();
        DashboardActivity dashboard = home.get();
        TestServer.await(() -> dashboard.findViewById(R.id.itemSettings) != null && dashboard.findViewById(R.id.itemSettings).isShown());
        dashboard.findViewById(R.id.itemSettings).performClick();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
        home.pause().stop().destroy();
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class, opened).setup();
        SettingsActivity settings = screen.get();

        settings.findViewById(R.id.tvPrivacySecurity).performClick();
        View privacy = AccountTestSupport.top(settings, R.id.rlmainlayout);
        privacy.findViewById(R.id.switchpeoplenearby).performClick();
        TestServer.await(() -> "1".equals(String.valueOf(user.get("user_find_me"))));
        privacy.findViewById(R.id.ibBack).performClick();
        TestServer.await(() -> settings.findViewById(R.id.svSettings).isShown());
        // Dark mode is on until the user turns it off; the screens are recreated in the new mode.
        settings.findViewById(R.id.switchDarkMode).performClick();
        assertFalse(prefs.getIsDarkModeEnabled());
        assertTrue(toFlutter.stream().anyMatch(e -> Boolean.FALSE.equals(e.get("darkModeChange"))));
        TestServer.await(() -> screen.get() != settings);

        screen.get().findViewById(R.id.tvLogout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> !prefs.isUserLoggedIn());
        assertEquals("0", user.get("device_token"));
        assertEquals("de", prefs.getSelectedLanguage());
        assertTrue(toFlutter.stream().anyMatch(e -> e.containsKey("logout")));
        Intent login = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        screen.pause().stop().destroy();
    }
}
