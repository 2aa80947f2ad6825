/*
 * Walks the settings screen through its main paths against a stub server: opening from the
 * dashboard's profile tab, the privacy switches, dark mode, logout, language choice, and the rows
 * that launch other screens. It also covers two failures, an unreachable server and a sign-in page
 * answering instead of the server. Tests sign in through AccountTestSupport, build activities with
 * Robolectric controllers and poll with TestServer.await. The offline and portal tests redirect
 * the app's server and call TestServer.start in finally, so later tests reach the stub again.
 * FlutterBoost events are collected in a list to check what is sent to Flutter.
 */
package com.elbedex.wizapp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.helpandsupport.HelpAndSupportActivity;
import com.elbedex.wizapp.utils.AppPreferences;
import com.idlefish.flutterboost.FlutterBoost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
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
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // A non-default language is set before logout, so the check after logout shows it was
        // kept.
        prefs.setSelectedLanguage("de");
        List<Map<String, Object>> toFlutter = new ArrayList<>();
        // Collects every args map sent on the "event" channel, so the dark-mode and logout
        // messages can be looked up afterwards.
        FlutterBoost.instance().addEventListener("event", (key, args) -> toFlutter.add(args));

        // The own-profile tab's settings row opens the settings.
        ActivityController<DashboardActivity> home = Robolectric.buildActivity(DashboardActivity.class,
                new Intent().putExtra("tab_to_be_selected", 4)).setup();
        DashboardActivity dashboard = home.get();
        // The settings row exists only after the tab's content has loaded, so it is checked for
        // null before isShown.
        TestServer.await(() -> dashboard.findViewById(R.id.itemSettings) != null && dashboard.findViewById(R.id.itemSettings).isShown());
        dashboard.findViewById(R.id.itemSettings).performClick();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
        // The dashboard is destroyed before settings is built from the captured intent.
        home.pause().stop().destroy();
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class, opened).setup();
        SettingsActivity settings = screen.get();

        settings.findViewById(R.id.tvPrivacySecurity).performClick();
        View privacy = AccountTestSupport.top(settings, R.id.rlmainlayout);
        privacy.findViewById(R.id.switchpeoplenearby).performClick();
        // The find-me switch updates the server record; String.valueOf lets the check accept 1
        // stored as either a number or a string.
        TestServer.await(() -> "1".equals(String.valueOf(user.get("user_find_me"))));
        privacy.findViewById(R.id.ibBack).performClick();
        // Going back from the privacy page shows the settings scroll view again.
        TestServer.await(() -> settings.findViewById(R.id.svSettings).isShown());
        // Dark mode is on until the user turns it off; the screens are recreated in the new mode.
        settings.findViewById(R.id.switchDarkMode).performClick();
        // The preference turns off at once, and a darkModeChange false message goes to Flutter.
        assertFalse(prefs.getIsDarkModeEnabled());
        assertTrue(toFlutter.stream().anyMatch(e -> Boolean.FALSE.equals(e.get("darkModeChange"))));
        // Recreation gives the controller a new instance, so screen.get() stops returning the old
        // reference; later taps use screen.get().
        TestServer.await(() -> screen.get() != settings);

        screen.get().findViewById(R.id.tvLogout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming logout clears the login flag, sets the server's device_token to "0", keeps
        // the language, and starts LoginActivity as seen from the application.
        TestServer.await(() -> !prefs.isUserLoggedIn());
        assertEquals("0", user.get("device_token"));
        assertEquals("de", prefs.getSelectedLanguage());
        assertTrue(toFlutter.stream().anyMatch(e -> e.containsKey("logout")));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        screen.pause().stop().destroy();
    }

    @Test
    public void aLanguagePickedInSettingsIsStoredOnTheServerAndTheHomeRestarts() {
        Map<String, Object> user = AccountTestSupport.signedIn(TestServer.start(), "sprachen@example.com");
        // Saved because picking a language can change the default Locale; finally restores it for
        // later tests.
        Locale before = Locale.getDefault();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra("userid", (Integer) user.get("user_id")).putExtra("from", "home");
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        try {
            screen.get().findViewById(R.id.tvLanguage).performClick();
            View page = AccountTestSupport.top(screen.get(), R.id.rlmainlayout);
            RecyclerView list = page.findViewById(R.id.communitysponsors);
            // Clicks rltop on any row showing Deutsch.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AccountTestSupport.shows(list.getChildAt(i), "Deutsch")) list.getChildAt(i).findViewById(R.id.rltop).performClick();
            }
            AccountTestSupport.click(page, R.id.tvDone);
            // The choice is stored on the server as user_language "de"; then the dashboard is
            // started and the local preference matches.
            TestServer.await(() -> "de".equals(user.get("user_language")));
            Intent home = AccountTestSupport.nextStarted(screen.get());
            assertEquals(DashboardActivity.class.getName(), home.getComponent().getClassName());
            assertEquals("de", new AppPreferences(screen.get()).getSelectedLanguage());
        } finally {
            Locale.setDefault(before);
            screen.pause().stop().destroy();
        }
    }

    /** Each privacy switch tapped while the server can't be reached: the user is told the change was not saved. */
    @Test
    public void aPrivacySwitchTappedWithoutAConnectionTellsTheUser() throws Exception {
        Map<String, Object> user = AccountTestSupport.signedIn(TestServer.start(), "offline@example.com");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra("userid", (Integer) user.get("user_id")).putExtra("from", "home");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        settings.findViewById(R.id.tvPrivacySecurity).performClick();
        View privacy = AccountTestSupport.top(settings, R.id.rlmainlayout);
        View decor = settings.getWindow().getDecorView();
        // The message expected on screen, read while the server is still the stub.
        String told = settings.getString(R.string.conn_timeout);
        // From here requests go to a closed port and fail; finally calls TestServer.start again.
        TestServer.pointAtAClosedPort();
        try {
            for (int id : new int[]{R.id.switchAgeVisibility, R.id.switchpeoplenearby}) {
                privacy.findViewById(id).performClick();
                TestServer.await(() -> AccountTestSupport.shows(decor, told));
                // Advancing the main looper ten seconds must hide the message, so the next
                // switch's check sees its own message and not a leftover.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                assertFalse(AccountTestSupport.shows(decor, told));
            }
        } finally {
            TestServer.start();
        }
    }

    /** The find-me switch flipped on a Wi-Fi that answers with its sign-in page: the user is told the change was not saved. */
    @Test
    public void theFindMeSwitchFlippedBehindASignInPageTellsTheUser() throws Exception {
        Map<String, Object> user = AccountTestSupport.signedIn(TestServer.start(), "portal@example.com");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra("userid", (Integer) user.get("user_id")).putExtra("from", "home");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        settings.findViewById(R.id.tvPrivacySecurity).performClick();
        View privacy = AccountTestSupport.top(settings, R.id.rlmainlayout);
        // Lets outstanding work settle before the server is replaced by the portal.
        TestServer.awaitSettled();
        View decor = settings.getWindow().getDecorView();
        // The portal socket is closed by try-with-resources; the switch's request reaches it and
        // is answered with a sign-in page.
        try (ServerSocket portal = TestServer.pointAtAPortal()) {
            privacy.findViewById(R.id.switchpeoplenearby).performClick();
            TestServer.answerWithASignInPage(portal);
        } finally {
            TestServer.start();
        }
        // Checked after the stub is back, so the timeout message comes from the sign-in page
        // answer.
        TestServer.await(() -> AccountTestSupport.shows(decor, settings.getString(R.string.conn_timeout)));
    }

    @Test
    public void theOtherRowsOpenTheirScreens() {
        Map<String, Object> user = AccountTestSupport.signedIn(TestServer.start(), "rows@example.com");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra("userid", (Integer) user.get("user_id")).putExtra("from", "home");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // rows and screens are parallel arrays: the row at index i must start the class at index
        // i, and each click's intent is consumed before the next click.
        int[] rows = {R.id.tvAccount, R.id.tvCoach, R.id.tvHelpSupport, R.id.tvAppUpdate};
        Class<?>[] screens = {AccountActivity.class, CoachMainScreenActivity.class, HelpAndSupportActivity.class, AppUpdateActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        settings.findViewById(R.id.tvNotificationSettings).performClick();
        Intent system = shadowOf(settings).getNextStartedActivity();
        // The notification row opens the system's app notification settings with this app's
        // package name.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, system.getAction());
        assertEquals(settings.getPackageName(), system.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        settings.findViewById(R.id.tvAbout).performClick();
        View about = AccountTestSupport.top(settings, R.id.rlmainlayout);
        // The about page's version text must begin with "1( 1.0 )".
        assertTrue(((TextView) about.findViewById(R.id.tvVersion)).getText().toString().startsWith("1( 1.0 )"));
    }
}
