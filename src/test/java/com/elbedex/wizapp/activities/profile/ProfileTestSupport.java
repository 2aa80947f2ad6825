package com.elbedex.wizapp.activities.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.utils.AppPreferences;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import server.AccountRoutes;
import server.StubServer;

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

    /** Whether a shown view holds the text. */
    public static boolean shows(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Clicks the view and lets the main looper run what it started. */
    public static void click(View view) {
        if (!view.performClick()) throw new AssertionError("not clickable: " + view);
        TestServer.await(() -> true);
    }
}
