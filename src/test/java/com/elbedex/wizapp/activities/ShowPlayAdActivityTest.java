/*
 * Tests the gate shown before creating an event, which offers a rewarded ad, a premium purchase or
 * a skip. signIn, profileTab, billing and click come from MatchingSession, and eventGate builds
 * the gate with type Event. TestBilling decides whether the store accepts a purchase. An
 * instrumentation monitor plays the system's part, so the plans screen's result reaches the gate.
 * After each test the store refuses again and sticky EventBus events are cleared.
 */
package com.elbedex.wizapp.activities;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.billingclient.api.TestBilling;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.fragments.activity.SubscriptionPlanActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.elbedex.wizapp.activities.matching.MatchingSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.elbedex.wizapp.TestServer.shows;

@RunWith(RobolectricTestRunner.class)
public class ShowPlayAdActivityTest {

    @After
    public void storeRefusesAgain() {
        // Puts the store back to refusing, so the next test starts with purchases rejected.
        TestBilling.storeAccepts(false);
        // The purchase's subscription event is sticky: later tests start unpaid.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The gate as the event screens open it before creating an event. */
    private static ShowPlayAdActivity eventGate() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPlayAdActivity.class).putExtra("type", "Event");
        return Robolectric.buildActivity(ShowPlayAdActivity.class, intent).setup().get();
    }

    @Test
    public void noAdMeansNoRewardThenPremiumOrSkip() {
        signIn();
        profileTab();
        ShowPlayAdActivity gate = eventGate();
        View screen = gate.getWindow().getDecorView();
        assertTrue(shows(screen, gate.getString(R.string.watch_ad_event_activity)));

        click(screen, R.id.btnWatchAD);
        // With no ad available, the watch button becomes visible again and the gate neither
        // finishes nor starts anything: no reward is given.
        TestServer.await(() -> gate.findViewById(R.id.btnWatchAD).getVisibility() == View.VISIBLE);
        assertFalse(gate.isFinishing());
        assertNull(shadowOf(gate).getNextStartedActivity());

        click(screen, R.id.btnGoPremium);
        // The plans screen's intent is read from the application's shadow and passes on the Event
        // type.
        Intent plans = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubscriptionPlanActivity.class.getName(), plans.getComponent().getClassName());
        assertEquals("Event", plans.getStringExtra("type"));
        click(screen, R.id.btnSkip);
        assertTrue(gate.isFinishing());
    }

    @Test
    public void premiumBoughtAtTheGateOpensTheEventFormAndClosesTheGate() {
        signIn();
        billing();
        DashboardActivity dashboard = profileTab();
        ShowPlayAdActivity gate = eventGate();
        TestBilling.storeAccepts(true);
        // As Android does: the plans screen runs, and its result goes to the screen that asked for it
        // (a launch in a new task is answered RESULT_CANCELED at once).
        InstrumentationRegistry.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                // Only SubscriptionPlanActivity launches are intercepted; returning null leaves
                // any other launch alone.
                if (!SubscriptionPlanActivity.class.getName().equals(intent.getComponent().getClassName())) return null;
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null);
                // Otherwise the plans screen runs here: plan 1 is chosen, continue is tapped, and
                // once it finishes its result code and intent are handed back as the caller's
                // result.
                Activity plans = Robolectric.buildActivity(SubscriptionPlanActivity.class, intent).setup().get();
                click(plans.getWindow().getDecorView(), R.id.llPlan1);
                click(plans.getWindow().getDecorView(), R.id.btn_continue);
                TestServer.await(plans::isFinishing);
                return new Instrumentation.ActivityResult(shadowOf(plans).getResultCode(), shadowOf(plans).getResultIntent());
            }
        });
        click(gate.getWindow().getDecorView(), R.id.btnGoPremium);
        TestServer.await(gate::isFinishing);
        // The event form is started from the dashboard, not from the gate that has finished.
        assertEquals(CreateNewEventActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEventAfterTheAdOpensTheEventForm() {
        signIn();
        DashboardActivity dashboard = profileTab();
        ShowPlayAdActivity gate = eventGate();
        click(gate.getWindow().getDecorView(), R.id.btnWatchAD);
        // The ad service: the video played to its end, then closed.
        gate.onRewardedVideoStarted();
        gate.onRewardedVideoCompleted();
        gate.onRewardedVideoAdClosed();
        assertTrue(gate.isFinishing());
        assertEquals(CreateNewEventActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
