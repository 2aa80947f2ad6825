package com.elbedex.wizapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept apart from AppPreferences, so that its logout, which clears that file, leaves them
 * in place: the server's https port and whether the app has been opened before.
 */
public class AppPreferences2 {
    private static final String HTTPS_PORT = "https_port";
    private static final String FIRST_TIME = "first_time";

    /**
     * The standard https port, used until the server's config has given one.
     */
    private static final int DEFAULT_PORT = 443;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public AppPreferences2(Context context) {
        prefs = context.getSharedPreferences("wizapp2", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public int getPort() {
        return prefs.getInt(HTTPS_PORT, DEFAULT_PORT);
    }

    public void setPort(int port) {
        editor.putInt(HTTPS_PORT, port);
        editor.commit();
    }

    public boolean isFirstTime() {
        return prefs.getBoolean(FIRST_TIME, true);
    }

    public void setFirstTime(boolean firstTime) {
        editor.putBoolean(FIRST_TIME, firstTime);
        editor.commit();
    }
}
