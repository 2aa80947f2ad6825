package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.view.View;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.fragments.activity.SubscriptionPlanActivity;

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

    @Test
    public void noAdMeansNoRewardThenPremiumOrSkip() {
        signIn();
        profileTab();
        // As the event screens open it before creating an event.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPlayAdActivity.class).putExtra("type", "Event");
        ShowPlayAdActivity gate = Robolectric.buildActivity(ShowPlayAdActivity.class, intent).setup().get();
        View screen = gate.getWindow().getDecorView();
        assertTrue(shows(screen, gate.getString(R.string.watch_ad_event_activity)));

        click(screen, R.id.btnWatchAD);
        TestServer.await(() -> gate.findViewById(R.id.btnWatchAD).getVisibility() == View.VISIBLE);
        assertFalse(gate.isFinishing());
        assertNull(shadowOf(gate).getNextStartedActivity());

        click(screen, R.id.btnGoPremium);
        Intent plans = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubscriptionPlanActivity.class.getName(), plans.getComponent().getClassName());
        assertEquals("Event", plans.getStringExtra("type"));
        click(screen, R.id.btnSkip);
        assertTrue(gate.isFinishing());
    }
}
