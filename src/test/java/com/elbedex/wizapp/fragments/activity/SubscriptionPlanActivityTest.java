/*
 * Walks a free user from a matching tab through the plan screen to the billing stub. While the
 * store refuses, continuing must leave no subscription row and no premium flag. Once the store
 * accepts, continuing must store a subscription for the 1-month product and hide the free-user
 * overlay. The setup and navigation helpers come from the static MatchingSession import.
 */
package com.elbedex.wizapp.fragments.activity;

import android.app.Activity;
import android.view.View;

import com.android.billingclient.api.TestBilling;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.matching.MatchingMainActivity;
import com.elbedex.wizapp.activities.matching.likes.navigation.MatchingMainNavigator;
import com.elbedex.wizapp.utils.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.elbedex.wizapp.activities.matching.MatchingSession.*;
import static org.junit.Assert.*;
import static com.elbedex.wizapp.TestServer.shows;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionPlanActivityTest {

    /**
     * Runs after every test, pass or fail, so a test that switched the store to accepting cannot
     * leave it that way for the next one.
     */
    @After
    public void storeRefusesAgain() {
        TestBilling.storeAccepts(false);
        // The purchase's subscription event is sticky: later tests start unpaid.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void goingPremiumFromTheConnectionsTabLiftsTheOverlay() {
        Map<String, Object> me = signIn();
        billing();
        addUser("Ada");
        MatchingMainActivity home = open(host -> MatchingMainNavigator.openMainTab(host, 1));
        View overlay = home.findViewById(R.id.clFreeUserOverlay);
        // The overlay appears asynchronously, so the test waits for it before tapping Go Premium.
        TestServer.await(() -> overlay.getVisibility() == View.VISIBLE);
        click(home.getWindow().getDecorView(), R.id.btnGoPremium);

        Activity plans = follow(home);
        View screen = plans.getWindow().getDecorView();
        // $9.99 is the billing stub's catalog price for com.wizapp.premium1moplan, so the plan
        // screen shows prices taken from the SKU query.
        assertTrue(shows(screen, "$9.99 per month"));
        click(screen, R.id.llPlan1);
        click(screen, R.id.btn_continue);
        // With the store still refusing, the flow ends cancelled: no subscription row exists and
        // the premium flag stays false.
        assertTrue(rows("subscriptions", "user_id", me.get("user_id")).isEmpty());
        assertFalse(new AppPreferences(plans).isPremiumAccount());

        TestBilling.storeAccepts(true);
        click(screen, R.id.btn_continue);
        // The awaited row has the 1-month product id, so selecting llPlan1 must buy that SKU.
        TestServer.await(() -> !rows("subscriptions", "user_id", me.get("user_id"), "product_id", "com.wizapp.premium1moplan").isEmpty());
        TestServer.await(() -> overlay.getVisibility() == View.GONE);

        click(screen, R.id.btnGoPremium);
        // After the purchase, a second tap of Go Premium on the plans screen must still leave
        // ibBack findable there.
        TestServer.await(() -> plans.findViewById(R.id.ibBack) != null);
    }
}
