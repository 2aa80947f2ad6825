/*
 * Checks the end-of-boost flow from the dashboard's profile tab. A profile boost is seeded to end
 * thirty seconds from now, and its countdown must show. Once the main looper is moved past the
 * boost's end, the dashboard must start BoostReportWithActionActivity. The report must show the
 * one seeded click, and its cancel button must start BoostMainActivity on the reports tab while
 * finishing itself.
 */
package com.elbedex.wizapp.activities.boost;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.BoostRoutes;
import server.Res;

import static com.elbedex.wizapp.activities.matching.MatchingSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.elbedex.wizapp.TestServer.shows;

@RunWith(RobolectricTestRunner.class)
public class BoostReportWithActionActivityTest {

    @Test
    public void theProfileTabShowsTheReportWhenMyBoostEndsAndCancelGoesToTheReportTab() {
        Map<String, Object> me = signIn();
        billing();
        // Six hours, ending in half a minute.
        Map<String, Object> boost = BoostRoutes.addBoost(TestServer.start(), me, "PROFILE", (Integer) me.get("user_id"),
                System.currentTimeMillis() - 6 * 3600_000L + 30_000L, 6);
        // One click by user 99 on this boost, expected later as a click count of 1.
        TestServer.start().store.table("boost_clicks").insert(Res.of("boostActionId", boost.get("id"), "userId", 99,
                "at", System.currentTimeMillis()));
        DashboardActivity dashboard = profileTab();
        // Waits until the boost countdown is on screen, so the running boost is loaded before time
        // is moved.
        TestServer.await(() -> dashboard.findViewById(R.id.tvBoostCountTimer).isShown());
        // Lets outstanding requests finish before the main looper's clock is advanced.
        TestServer.awaitSettled();

        // Thirty-one seconds takes the clock past the boost's end, which was thirty seconds away.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        Activity report = follow(dashboard);
        assertTrue(report instanceof BoostReportWithActionActivity);
        View screen = report.getWindow().getDecorView();
        TestServer.await(() -> {
            ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
            return shows(screen.findViewById(R.id.tvClickCount), "1");
        });

        click(screen, R.id.btnCancel);
        Intent home = shadowOf(report).getNextStartedActivity();
        assertEquals(BoostMainActivity.class.getName(), home.getComponent().getClassName());
        // Index 1 is the reports tab, the same index the report-list tests open BoostMainActivity
        // with.
        assertEquals(1, home.getIntExtra("boost_report_tab_index", 0));
        assertTrue(report.isFinishing());
    }
}
