/*
 * Drives the ghost-invisibility purchase end to end under Robolectric. From the profile tab, the
 * ghost icon opens a paywall. A first Continue, with the billing stub refusing, starts nothing; a
 * second, with it accepting, leads to the unlocked screen and a subscription row on the test
 * server. The test then opens another user's profile and expects no profile view recorded for her.
 * The @After hook puts the store back to refusing and drops sticky EventBus events, so the next
 * test starts clean.
 */
package com.elbedex.wizapp.activities.ghostinvisibility;

import android.app.Activity;
import android.view.View;

import com.android.billingclient.api.TestBilling;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activities.matching.likes.navigation.ProfileNavigator;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.elbedex.wizapp.activities.matching.MatchingSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.elbedex.wizapp.TestServer.shows;

@RunWith(RobolectricTestRunner.class)
public class GhostInvisibilityMainActivityTest {

    @After
    public void storeRefusesAgain() {
        TestBilling.storeAccepts(false);
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void fromTheProfileTabBuyingGhostInvisibilityHidesProfileVisits() {
        Map<String, Object> me = signIn();
        billing();
        Map<String, Object> ada = addUser("Ada");
        DashboardActivity dashboard = profileTab();
        click(dashboard.getWindow().getDecorView(), R.id.ivGhost);
        Activity paywall = follow(dashboard);
        View screen = paywall.getWindow().getDecorView();
        assertTrue(shows(screen, "per month"));
        click(screen, R.id.btnContinue);
        // With the store refusing, the paywall queues no next activity, so the user stays on it.
        assertNull(shadowOf(paywall).getNextStartedActivity());

        TestBilling.storeAccepts(true);
        click(screen, R.id.btnContinue);
        // The purchase completes asynchronously, so the test polls until the paywall has queued
        // its next activity before following it.
        TestServer.await(() -> shadowOf(paywall).peekNextStartedActivity() != null);
        Activity unlocked = follow(paywall);
        assertTrue(unlocked instanceof GhostInvisibilityUnlockedActivity);
        TestServer.await(() -> !rows("subscriptions", "user_id", me.get("user_id"), "product_id", "com.wizapp.ghostinv7").isEmpty());

        // A visit to Ada's profile leaves no trace in her viewers.
        Activity profile = open(host -> ProfileNavigator.openProfileByIds(host, (Integer) ada.get("user_id"), 0, 'f'));
        TestServer.await(() -> shows(profile.getWindow().getDecorView(), "Ada"));
        // Settling first means an empty profile_views result cannot just be a view that had not
        // been written yet.
        settle();
        assertTrue(rows("profile_views", "user_id", ada.get("user_id")).isEmpty());
    }
}
