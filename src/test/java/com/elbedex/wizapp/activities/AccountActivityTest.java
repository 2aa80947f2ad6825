/*
 * Tests the account screen and the pages it opens, driving the real activities against the shared
 * stub server and checking each save twice: in the server record held in the user map, and on
 * screen or in the app's preferences. Each test signs in a fresh account in setUp. It opens the
 * screen directly or, once, through settings, taps a row, fills the page that comes up, and waits
 * on TestServer.await until the server's answer has been handled. Dialogs are reached through
 * ShadowDialog and moved on with press. Started screens are read from the intent their opener left
 * behind.
 */
package com.elbedex.wizapp.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.navigation.SettingsNavigator;
import com.elbedex.wizapp.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.AccountRoutes;
import server.Res;
import server.StubServer;

import static com.elbedex.wizapp.AccountTestSupport.click;
import static com.elbedex.wizapp.AccountTestSupport.clickText;
import static com.elbedex.wizapp.AccountTestSupport.nextStarted;
import static com.elbedex.wizapp.AccountTestSupport.shows;
import static com.elbedex.wizapp.AccountTestSupport.signedIn;
import static com.elbedex.wizapp.AccountTestSupport.tap;
import static com.elbedex.wizapp.AccountTestSupport.top;
import static com.elbedex.wizapp.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screen (settings → account) and the rows it opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    /**
     * Returned by TestServer.start(), which hands back the same server for every test in this
     * sandbox, so rows added by earlier tests stay in its tables.
     */
    private StubServer server;
    /**
     * The account signed in for this test; the assertions read the app's saves back from this map,
     * such as the first name, password, gender and device token.
     */
    private Map<String, Object> user;

    @Before
    public void setUp() {
        // Also points the app's base-URL settings at this sandbox's server again, undoing any
        // earlier pointAtAClosedPort or pointAtAPortal.
        server = TestServer.start();
        // System.nanoTime() makes the email differ from test to test, so accounts never collide in
        // the shared store and lookups by user id match only this test's rows.
        user = signedIn(server, "acct" + System.nanoTime() + "@mail.example");
    }

    /** The account screen as SettingsActivity opens it. */
    private AccountActivity open() {
        // Opens the screen directly with the extra its caller passes; the name test instead goes
        // through settings to cover that route.
        return Robolectric.buildActivity(AccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class).putExtra("from", 'h')).setup().get();
    }

    /**
     * Clicks a button (such as BUTTON_POSITIVE) on the newest dialog; the condition is already
     * true, so await only idles the main looper once, running the work the click posted before the
     * test reads the result.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        TestServer.await(() -> true);
    }

    @Test
    public void nameIsSavedAndATakenEmailIsRefused() {
        // A second account already owns this email, so changing this user's email to it later must
        // be refused.
        AccountRoutes.addUser(server, "taken@mail.example", "Secret#12", "Tom", "Taken");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SettingsActivity.class).putExtra("userid", (Integer) user.get("user_id")).putExtra("from", "home")).setup().get();
        click(settings.getWindow().getDecorView(), R.id.tvAccount);
        // Builds the account screen from the intent the settings screen started, so it gets the
        // extras a real tap would give it.
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, nextStarted(settings)).setup().get();

        click(activity.getWindow().getDecorView(), R.id.btnName);
        View name = top(activity, R.id.rlmainlayout);
        type(name, R.id.etFirstName, "Anna");
        click(name, R.id.btnDone);
        // Saved, the page closes.
        TestServer.await(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0);
        // The save went through the server, not only into the field.
        assertEquals("Anna", user.get("first_name"));

        click(activity.getWindow().getDecorView(), R.id.btnEmail);
        View email = top(activity, R.id.rlmainlayout);
        type(email, R.id.etEmail, "taken@mail.example");
        click(email, R.id.btnDone);
        // The refusal is shown as text somewhere in the window, such as a snackbar, so the whole
        // decor view is searched.
        TestServer.await(() -> shows(activity.getWindow().getDecorView(), "This email is already used by another account"));
        // The unique address from setUp still starts with "acct", so the refused change left the
        // email as it was.
        assertTrue(((String) user.get("email")).startsWith("acct"));
    }

    @Test
    public void passwordChangesOnlyWithTheRightOldOne() {
        AccountActivity activity = open();
        click(activity.getWindow().getDecorView(), R.id.btnChangePassword);
        View page = top(activity, R.id.rlmainlayout);
        type(page, R.id.etOldPassword, "Wrong#123");
        type(page, R.id.etNewPassword, "Changed#34");
        type(page, R.id.etConfirmPassword, "Changed#34");
        // The first try sends a wrong old password; the await below needs the error to be set on
        // the old-password field itself.
        click(page, R.id.btnSave);
        TestServer.await(() -> "The old password is not correct".contentEquals(
                String.valueOf(((android.widget.EditText) page.findViewById(R.id.etOldPassword)).getError())));
        // The refused change left the stored password untouched.
        assertEquals("Secret#12", user.get("password"));

        // Only the old password is retyped; the two new-password fields keep their text from the
        // first try.
        type(page, R.id.etOldPassword, "Secret#12");
        click(page, R.id.btnSave);
        TestServer.await(() -> "Changed#34".equals(user.get("password")));
    }

    @Test
    public void blockedUserIsUnblocked() {
        Map<String, Object> other = AccountRoutes.addUser(server, "blocked" + System.nanoTime() + "@mail.example", "Secret#12", "Bo", "Blocked");
        // Writes the block straight into the server's table, so the page must load it from the
        // server rather than from anything the app stored.
        server.store.table("blocks").insert(Res.of("user_id", user.get("user_id"), "blocked_user_id", other.get("user_id"), "status", 1));
        AccountActivity activity = open();
        click(activity.getWindow().getDecorView(), R.id.btnBlockUser);
        View page = top(activity, R.id.rlmainlayout);
        RecyclerView list = page.findViewById(R.id.rcvBlockedUsers);
        TestServer.await(() -> shows(list, "Bo Blocked"));
        // The list holds only this user's one block, so its first row is the blocked account.
        click(list.getChildAt(0), R.id.btnUnblock);
        // Unblocking deletes the row rather than changing its status: no row for this user may
        // remain.
        TestServer.await(() -> server.store.table("blocks").where(b -> user.get("user_id").equals(b.get("user_id"))).isEmpty());
    }

    @Test
    public void daysAvailableAreSaved() {
        AccountActivity activity = open();
        click(activity.getWindow().getDecorView(), R.id.btndaysavailable);
        DaysAvailableActivity days = Robolectric.buildActivity(DaysAvailableActivity.class, nextStarted(activity)).setup().get();
        RecyclerView slots = days.findViewById(R.id.rcvTimeSlots);
        // Row 1 is created only once the slots are loaded and laid out, so the test waits for its
        // view holder before tapping it.
        TestServer.await(() -> slots.findViewHolderForAdapterPosition(1) != null);
        click(slots.findViewHolderForAdapterPosition(1).itemView, R.id.tvEvening); // Tuesday evening
        click(days.getWindow().getDecorView(), R.id.btnDone);
        // The screen closes itself once the save is answered, so finishing marks the end of the
        // request.
        TestServer.await(days::isFinishing);
        // Adapter position 1 is saved under the key "1", with only the evening slot tapped set to
        // 1 and the other three at 0.
        assertTrue(((String) user.get("user_available_days")).contains("\"1\":{\"morning\":0,\"afternoon\":0,\"evening\":1,\"night\":0}"));
    }

    @Test
    public void reminderHoursAreStored() {
        AccountActivity activity = open();
        click(activity.getWindow().getDecorView(), R.id.btnRemainder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(2);
        // Idles the looper so the spinner's selection is handled before the dialog is confirmed.
        TestServer.await(() -> true);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, new AppPreferences(activity).getFrequencyHours());
    }

    @Test
    public void logoutDropsTheSessionAndTheDeviceToken() {
        // A token other than "0", so the wait below sees the logout replace it.
        user.put("device_token", "device-1");
        AccountActivity activity = open();
        click(activity.getWindow().getDecorView(), R.id.btnLogout);
        press(DialogInterface.BUTTON_POSITIVE);
        // The server has the token before the app has its answer: wait for both.
        TestServer.await(() -> "0".equals(user.get("device_token")) && !new AppPreferences(activity).isUserLoggedIn());
        // Only after the session is dropped does the screen open the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void facebookUserWithoutATokenIsLoggedOut() {
        AccountActivity activity = open();
        // Marks the session as a Facebook login; this test never gives the user a device token,
        // unlike the plain logout test.
        new AppPreferences(activity).setFbLogin(1);
        click(activity.getWindow().getDecorView(), R.id.btnLogout);
        press(DialogInterface.BUTTON_POSITIVE);
        TestServer.await(() -> !new AppPreferences(activity).isUserLoggedIn());
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void deactivationDropsTheSessionAndGoesToLogin() {
        AccountActivity activity = open();
        // The language chosen must survive the logout that deactivation does.
        new AppPreferences(activity).setSelectedLanguage("es");
        click(activity.getWindow().getDecorView(), R.id.btnDeactivate);
        // Confirms the first dialog; the server sets its deactivated flag and the app then shows a
        // second dialog with its own OK button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        TestServer.await(() -> Boolean.TRUE.equals(user.get("deactivated"))
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnOk) != null);
        // By the time that second dialog shows, the session is already gone.
        assertFalse(new AppPreferences(activity).isUserLoggedIn());
        assertEquals("es", new AppPreferences(activity).getSelectedLanguage());
        // Only the second dialog's OK opens the login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void profileRowsAreSaved() {
        AccountActivity activity = open();
        View screen = activity.getWindow().getDecorView();
        click(screen, R.id.btnGender);
        View gender = top(activity, R.id.rlmainlayout);
        ((RadioGroup) gender.findViewById(R.id.rgGender)).check(R.id.rbUnique);
        click(gender, R.id.btnDone);
        TestServer.await(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0);
        // The unique choice is sent and stored as "2", and the account screen's row shows its
        // label.
        assertEquals("2", user.get("gender"));
        assertTrue(shows(screen, activity.getString(R.string.strUnique)));

        click(screen, R.id.btnCountry);
        View country = top(activity, R.id.rlmainlayout);
        // Typing part of a name filters the list; the wait below expects exactly one row left
        // before it is tapped.
        type(country, R.id.etSearch, "Norw");
        RecyclerView countries = country.findViewById(R.id.rcvCountries);
        TestServer.await(() -> countries.getChildCount() == 1);
        tap(countries.getChildAt(0));
        click(country, R.id.btnDone);
        TestServer.await(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0);
        // The pick is stored both as a country code and as a country name.
        assertEquals("NO", user.get("user_onboarding_country"));
        assertEquals("Norway", user.get("user_country"));

        click(screen, R.id.btnShareNetwork);
        View networks = top(activity, R.id.rlmainlayout);
        RecyclerView fields = networks.findViewById(R.id.rcvNetworks);
        TestServer.await(() -> fields.findViewHolderForAdapterPosition(2) != null);
        // The networks list's third row (position 2) is the high-school field, stored under
        // highSchoolName in the user_networks map.
        type(fields.findViewHolderForAdapterPosition(2).itemView, R.id.etFieldValue, "Lake High"); // high school
        click(networks, R.id.btnDone);
        // Both must hold: the value saved, and the page closed after its answer was handled.
        TestServer.await(() -> "Lake High".equals(((Map<?, ?>) user.get("user_networks")).get("highSchoolName"))
                && activity.getSupportFragmentManager().getBackStackEntryCount() == 0);

        click(screen, R.id.btnBirthday);
        View birthday = top(activity, R.id.rlmainlayout);
        click(birthday, R.id.tv_date);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirms the picker without changing it, so the saved age comes from the picker's
        // starting date; the test expects 13.
        clickText(picker.getContentView(), activity.getString(R.string.confirm));
        click(birthday, R.id.btnDone);
        TestServer.await(() -> user.get("age").equals(13));
    }
}
