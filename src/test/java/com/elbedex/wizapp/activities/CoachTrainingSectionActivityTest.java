package com.elbedex.wizapp.activities;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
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

/** The coach's own section (the hub's "coaching section" row): settings, plans, payouts, profile pages. */
@RunWith(RobolectricTestRunner.class)
public class CoachTrainingSectionActivityTest {

    @Test
    public void changingThePlanNeedsAPaidSubscription() {
        Map<String, Object> me = signIn("Cleo");
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        View settings = section(section, 9);
        click(settings, R.id.btnChangePlan);
        View plans = top(section, R.id.rlmainlayout);
        RecyclerView grid = plans.findViewById(R.id.rcvPlans);
        TestServer.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        click(plans, R.id.btnChangePlan);
        awaitShown(section, section.getString(R.string.already_on_plan));
        tapRow(grid, 3);
        click(plans, R.id.btnChangePlan);
        View payment = top(section, R.id.rlmainlayout);
        click(payment, R.id.btnContinue);
        awaitShown(section, "Please add a payment card");
        assertEquals(2, server().store.table("coach_subscriptions").findBy("subscription_user_id", me.get("user_id")).get("subscription_plan"));
    }
}
