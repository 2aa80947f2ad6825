package com.elbedex.wizapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.elbedex.wizapp.CoachTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coach hub, opened from the Settings screen's "Coach" row: its rows depend on the coach flag and subscription. */
@RunWith(RobolectricTestRunner.class)
public class CoachMainScreenActivityTest {

    private CoachMainScreenActivity openHub() {
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        click(settings.getWindow().getDecorView(), R.id.tvCoach);
        return (CoachMainScreenActivity) follow(settings);
    }

    @Test
    public void aUserWhoIsNoCoachIsOfferedToBecomeOne() {
        signIn("Nina");
        CoachMainScreenActivity hub = openHub();
        RecyclerView rows = hub.findViewById(R.id.rcvMainScreen);
        TestServer.await(() -> rows.getAdapter() != null);
        assertEquals(4, rows.getAdapter().getItemCount());
        tapRow(rows, 0);
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(CoachHomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("main", next.getStringExtra("from"));
    }

    @Test
    public void aSubscribedCoachGetsCustomersAndTheCoachingSection() {
        Map<String, Object> me = signIn("Carl");
        coach(me, true, "");
        CoachMainScreenActivity hub = openHub();
        RecyclerView rows = hub.findViewById(R.id.rcvMainScreen);
        TestServer.await(() -> rows.getAdapter() != null);
        assertEquals(4, rows.getAdapter().getItemCount());
        assertTrue(shows(row(rows, 2), hub.getString(R.string.potential_customer)));
        tapRow(rows, 3);
        Activity section = follow(hub);
        assertEquals(CoachTrainingSectionActivity.class, section.getClass());
    }

    @Test
    public void aCoachWithoutSubscriptionReviewsAndIsRefusedPaymentWithoutACard() {
        Map<String, Object> me = signIn("Ruth");
        coach(me, false, "10");
        CoachMainScreenActivity hub = openHub();
        RecyclerView rows = hub.findViewById(R.id.rcvMainScreen);
        TestServer.await(() -> rows.getAdapter() != null && hub.coach != null);
        tapRow(rows, 0);
        View review = top(hub, R.id.rlmainlayout);
        click(review, R.id.tvReviewContinue);
        View plans = top(hub, R.id.rlmainlayout);
        RecyclerView grid = plans.findViewById(R.id.rcvPlans);
        TestServer.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        tapRow(grid, 1);
        ((CompoundButton) plans.findViewById(R.id.cbPresent)).setChecked(true);
        click(plans, R.id.btnPay);
        View payment = top(hub, R.id.rlmainlayout);
        click(payment, R.id.btnContinue);
        awaitShown(hub, "Please add a payment card");
        assertEquals("", server().store.table("coaches").findBy("coach_user_id", me.get("user_id")).get("coach_subscription_id"));
    }
}
