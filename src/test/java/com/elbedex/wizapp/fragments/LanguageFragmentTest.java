/*
 * Robolectric test that drives the login screen's language picker against the stub server. It
 * listens on the FlutterBoost "event" channel, opens LoginActivity, taps the language entry, picks
 * the Deutsch row and taps done. It then checks that the choice reached three places: the stored
 * preferences, the JVM default locale and the Flutter listener. It also checks that the login page
 * with its login button is back on top of flContainer.
 */
package com.elbedex.wizapp.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.LoginActivity;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.AppPreferences2;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.ListenerRemover;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.elbedex.wizapp.AccountTestSupport.click;
import static com.elbedex.wizapp.AccountTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Picking the app's language on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LanguageFragmentTest {
    /**
     * Captured when JUnit builds the test instance, before the test body runs, so restoreLocale
     * can put back whatever default the picker replaced.
     */
    private final Locale before = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(before);
    }

    @Test
    public void languagePickedOnTheLoginScreenIsStoredAndToldToFlutter() {
        TestServer.start();
        List<Object> told = new ArrayList<>();
        // Each "event" message adds its changeLanguage argument to told, so the final equality
        // also proves that exactly one such message was sent.
        ListenerRemover listening = FlutterBoost.instance().addEventListener("event", (key, args) -> told.add(args.get("changeLanguage")));
        // Written before buildActivity, so the first-time flag is already false when the
        // activity's setup runs.
        new AppPreferences2(RuntimeEnvironment.getApplication()).setFirstTime(false);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(top(activity, R.id.flContainer), R.id.tvLanguage);
        View page = top(activity, R.id.flContainer);
        assertFalse(page.findViewById(R.id.tvDone).isEnabled()); // until a language is picked
        RecyclerView list = page.findViewById(R.id.communitysponsors);
        // Only rows currently attached as children are searched. If Deutsch were not among them,
        // nothing would be clicked, done would stay disabled and the first assertion below would
        // fail.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("Deutsch".contentEquals(((TextView) row.findViewById(R.id.tvlanguagename)).getText())) {
                click(row, R.id.rltop);
            }
        }
        click(page, R.id.tvDone);

        assertEquals("de", new AppPreferences(activity).getSelectedLanguage());
        assertEquals("de", Locale.getDefault().getLanguage());
        // The listener is removed before the comparison, so no later event can add to told while
        // it is checked.
        listening.remove();
        assertEquals(List.of("de"), told);
        assertNotNull(top(activity, R.id.flContainer).findViewById(R.id.btnLogin));
    }
}
