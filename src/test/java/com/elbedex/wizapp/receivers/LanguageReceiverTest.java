/*
 * Checks that a locale-change broadcast, sent while the default locale is French, makes the app
 * store "fr" as the selected language. It must also send "fr" to Flutter as the changeLanguage
 * argument of an "event" event. The dashboard is set up and the listener added before the
 * broadcast.
 */
package com.elbedex.wizapp.receivers;

import android.content.Intent;

import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.utils.AppPreferences;
import com.idlefish.flutterboost.FlutterBoost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LanguageReceiverTest {

    @Test
    public void aNewDeviceLanguageIsStoredAndToldToFlutter() {
        AccountTestSupport.signedIn(TestServer.start(), "polyglot@example.com");
        Robolectric.buildActivity(DashboardActivity.class).setup();
        List<Object> told = new ArrayList<>();
        FlutterBoost.instance().addEventListener("event", (key, args) -> told.add(args.get("changeLanguage")));
        Locale before = Locale.getDefault();
        // The default locale is changed for the whole JVM, so the finally block puts the old one
        // back even when an assertion fails.
        try {
            Locale.setDefault(Locale.FRANCE);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
            // The Flutter event is awaited first, so the stored preference is read only after the
            // receiver has run.
            TestServer.await(() -> told.contains("fr"));
            assertEquals("fr", new AppPreferences(RuntimeEnvironment.getApplication()).getSelectedLanguage());
        } finally {
            Locale.setDefault(before);
        }
    }
}
