/*
 * On each broadcast, saves the device's current default language in preferences and, if an
 * activity is registered with the application, forwards that language to the Flutter side as a
 * "changeLanguage" event.
 */
package com.elbedex.wizapp.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.MyApplication;

import app.calratro.FlutterEventBridge;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguageReceiver extends BroadcastReceiver {
    private static final String TAG = LanguageReceiver.class.getSimpleName();
    private AppPreferences prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = new AppPreferences(context);
        String action = intent.getAction();
        Locale def = Locale.getDefault();
        Log.i(TAG, "onReceive: " + action + " " + def.toLanguageTag());
        // Stores only the language subtag; for a default locale tagged "pt-BR" this saves "pt".
        prefs.setSelectedLanguage(def.getLanguage());
        MyApplication context1 = (MyApplication) context.getApplicationContext();
        // The context's application object must be MyApplication or the cast throws. When no
        // current activity is set, the preference is still saved but Flutter gets no event.
        Activity fragment = context1.getCurrentFragment();
        if (fragment != null) {
            // sendToFlutter is invoked on the activity's UI thread.
            fragment.runOnUiThread(() -> {
                Map<String, Object> event = new HashMap<>();
                event.put("changeLanguage", def.getLanguage());
                FlutterEventBridge.getInstance().sendToFlutter(event);
            });
        }
    }
}
