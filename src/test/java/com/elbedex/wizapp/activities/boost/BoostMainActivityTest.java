/*
 * Covers the boost home: how it is reached from the profile tab and which tabs it shows, and
 * buying a profile boost, which adds a boost_actions row only while the billing store accepts. It
 * also covers the plans sheet when the payment screen is recreated. After each test the store
 * refuses again and sticky events are cleared, so any test that needs a purchase turns acceptance
 * on itself.
 */
package com.elbedex.wizapp.activities.boost;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import com.android.billingclient.api.TestBilling;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activities.boost.navigation.BoostMainNavigator;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.elbedex.wizapp.activities.matching.MatchingSession.*;
import static org.junit.Assert.*;
import static com.elbedex.wizapp.TestServer.shows;

@RunWith(RobolectricTestRunner.class)
public class BoostMainActivityTest {

    @After
    public void storeRefusesAgain() {
        TestBilling.storeAccepts(false);
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void profileTabBoostButtonOpensOptionsAndReportTabs() {
        signIn();
        DashboardActivity dashboard = profileTab();
        click(dashboard.getWindow().getDecorView(), R.id.ivBoost);

        Activity boost = follow(dashboard);
        assertTrue(boost instanceof BoostMainActivity);
        View root = boost.getWindow().getDecorView();
        // The tab titles are attached 300 ms after the pages.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // All four tab titles are present: the report and the three boost options.
        assertTrue(shows(root, "Boost report"));
        assertTrue(shows(root, "Boost my profile"));
        assertTrue(shows(root, "Boost my community"));
        assertTrue(shows(root, "Boost my activity"));
    }

    @Test
    public void boostMyProfileIsBoughtOnlyWhenTheStoreAccepts() {
        Map<String, Object> me = signIn();
        billing();
        BoostMainActivity home = open(BoostMainNavigator::open);
        click(home.findViewById(R.id.itemProfileOption), R.id.btnBoost);

        Activity payment = follow(home);
        assertTrue(payment instanceof BoostProfilePaymentActivity);
        click(payment.getWindow().getDecorView(), R.id.btnPay);
        View sheet = BoostTestSupport.sheet();
        assertTrue(shows(sheet, "24 hours"));
        // With the store still refusing, Continue is pressed and the check after settle() finds no
        // boost_actions row for the user.
        click(sheet, R.id.btnContinue);
        settle();
        assertTrue(rows("boost_actions", "userId", me.get("user_id")).isEmpty());

        TestBilling.storeAccepts(true);
        // Continue on the same sheet is pressed again once the store accepts, and a PROFILE row
        // for the 24-hour product is expected.
        click(sheet, R.id.btnContinue);
        TestServer.await(() -> !rows("boost_actions", "userId", me.get("user_id"), "type", "PROFILE",
                "productId", "com.wizapp.profileboost24hours").isEmpty());
        Activity success = follow(payment);
        assertTrue(shows(success.getWindow().getDecorView(), "Profile boost successful"));
        // The ring runs down once in about five seconds; the cross closes the screen.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(-360, ((ProgressBar) success.findViewById(R.id.progressBar)).getProgress());
        click(success.getWindow().getDecorView(), R.id.ivClose);
        assertTrue(success.isFinishing());
    }

    /** The screen turns while the plans sheet is open: the sheet closes instead of crashing on its cross, and Pay opens it again. */
    @Test
    public void thePlansSheetOpenWhenTheScreenTurnsCloses() {
        signIn();
        billing();
        BoostMainActivity home = open(BoostMainNavigator::open);
        click(home.findViewById(R.id.itemProfileOption), R.id.btnBoost);
        ActivityController<BoostProfilePaymentActivity> payment = Robolectric.buildActivity(BoostProfilePaymentActivity.class,
                AccountTestSupport.nextStarted(home)).setup();
        click(payment.get().getWindow().getDecorView(), R.id.btnPay);
        assertTrue(shows(BoostTestSupport.sheet(), "24 hours"));
        // recreate() rebuilds the payment screen while the sheet is open; afterwards no fragment
        // with the sheet's tag remains.
        payment.recreate();
        settle();
        assertNull(payment.get().getSupportFragmentManager().findFragmentByTag("boostCommonPaymentBottomSheet"));

        // Pay on the rebuilt screen opens a new sheet, and its cross then removes it.
        click(payment.get().getWindow().getDecorView(), R.id.btnPay);
        View sheet = BoostTestSupport.sheet();
        assertTrue(shows(sheet, "24 hours"));
        click(sheet, R.id.ivClose);
        settle();
        assertNull(payment.get().getSupportFragmentManager().findFragmentByTag("boostCommonPaymentBottomSheet"));
    }
}
