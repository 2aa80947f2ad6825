package com.elbedex.wizapp.activities.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.utils.AppPreferences;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import com.elbedex.wizapp.activities.matching.likes.navigation.ProfileNavigator;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;

import server.AccountRoutes;
import server.StubServer;
import static com.elbedex.wizapp.TestServer.shows;

/** What the profile tests do as users: sign in, have other users, read the screen. */
public final class ProfileTestSupport {
    private ProfileTestSupport() {
    }

    /** A new user of the server stand-in, signed in on this device (as the login screen stores the session). */
    public static Map<String, Object> signIn(String firstName) {
        Map<String, Object> row = newUser(firstName);
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.saveUserLoginDetails(firstName + " Lee", firstName, "Lee", (String) row.get("email"), (Integer) row.get("user_id"),
                "", "", "", "", "", "", "", "", "", "", "", "personal", "", "", "0", 0, (String) row.get("token"), "", "", "",
                "0", 0, new ArrayList<>());
        prefs.setStoredUserLoginDetail(new Gson().fromJson(new Gson().toJson(row), User.class));
        return row;
    }

    /** Another user of the server stand-in (with a session of their own). */
    public static Map<String, Object> newUser(String firstName) {
        StubServer server = TestServer.start();
        Map<String, Object> row = AccountRoutes.addUser(server, UUID.randomUUID() + "@mail.test", "Secret#12", firstName, "Lee");
        row.put("token", UUID.randomUUID().toString());
        return row;
    }

    public static int id(Map<String, Object> user) {
        return (Integer) user.get("user_id");
    }

    /** Clicks the view and lets the main looper run what it started. */
    public static void click(View view) {
        if (!view.performClick()) throw new AssertionError("not clickable: " + view);
        TestServer.await(() -> true);
    }

    /** Another user's profile, opened as the app's lists open it (ProfileNavigator.openProfileByIds). */
    public static OtherUserProfileActivity openProfile(Map<String, Object> user) {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileNavigator.openProfileByIds(opener, id(user), 0, 'd');
        Intent intent = org.robolectric.Shadows.shadowOf(opener).getNextStartedActivity();
        OtherUserProfileActivity activity = Robolectric.buildActivity(OtherUserProfileActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        TestServer.await(() -> shows(root, user.get("first_name") + " Lee"));
        return activity;
    }

    /** The next screen the activity started, waiting for it. */
    public static Intent nextStarted(Activity activity) {
        TestServer.await(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the row or button of the latest dialog (a sheet, a confirmation) that shows the text. */
    public static void tapInDialog(String text) {
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = find(dialog.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) view = (View) view.getParent();
        if (view == null) throw new AssertionError("no button " + text);
        click(view);
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
