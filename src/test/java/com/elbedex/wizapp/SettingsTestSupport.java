package com.elbedex.wizapp;

import com.elbedex.wizapp.models.ThemeSettings;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.utils.AppPreferences;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.UUID;

import server.AccountRoutes;
import server.StubServer;

/** The signed-in user the settings, dashboard and notification tests act as. */
public final class SettingsTestSupport {
    private SettingsTestSupport() {
    }

    /** A user of the server stand-in signed in on this device, with the app's colours stored. */
    public static Map<String, Object> signedIn(StubServer server) {
        Map<String, Object> row = AccountRoutes.addUser(server, UUID.randomUUID() + "@example.com", "Secret#12", "Ann", "Lee");
        row.put("token", UUID.randomUUID().toString());
        User user = new Gson().fromJson(new Gson().toJson(row), User.class);
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.saveUserLoginDetails("Ann Lee", "Ann", "Lee", user.getEmail(), user.getUser_id(), "", "", "", "", "", "", "", "",
                "", "", "", user.getType(), "", "", "0", 0, user.getToken(), "", "", "", "0", 0, user.getUser_multiple_pics());
        prefs.setStoredUserLoginDetail(user);
        prefs.setAppColors(new ThemeSettings());
        return row;
    }
}
