/*
 * Seeds a release row and broadcasts that the network is available again. It then expects the app
 * to start its update screen. That screen must hide "Not now", ignore Back and send Update to a
 * Play Store web link. The release row is deleted in finally, so the table is emptied whatever the
 * outcome.
 */
package com.elbedex.wizapp.utils;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.AppUpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Res;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateReceiverTest {

    @Test
    public void backOnlineTheAppAsksForAForcedUpdateOfANewerRelease() {
        StubServer server = TestServer.start();
        // Version 2 is taken as newer than the running app, and force "1" makes the update one
        // that cannot be put off.
        server.store.table("app_releases").insert(Res.of("version", 2, "force", "1"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            // EXTRA_NO_CONNECTIVITY set to false marks the broadcast as back online.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
            // peek leaves the intent queued, so getNextStartedActivity can still take it after the
            // wait.
            TestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent update = shadowOf(app).getNextStartedActivity();
            assertEquals(AppUpdateActivity.class.getName(), update.getComponent().getClassName());

            // A forced update cannot be put off.
            AppUpdateActivity screen = Robolectric.buildActivity(AppUpdateActivity.class, update).setup().get();
            assertEquals(View.INVISIBLE, screen.findViewById(R.id.tvNotNow).getVisibility());
            screen.onBackPressed();
            // Back is ignored on a forced update, so the screen does not start finishing.
            assertFalse(screen.isFinishing());
            screen.findViewById(R.id.btnUpdate).performClick();
            // Only the link's prefix is checked, not the app id after it.
            assertTrue(shadowOf(screen).getNextStartedActivity().getData().toString().startsWith("https://play.google.com/store/apps/"));
        } finally {
            server.store.table("app_releases").delete(row -> true);
        }
    }
}
