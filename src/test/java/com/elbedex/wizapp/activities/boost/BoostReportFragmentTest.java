/*
 * Robolectric tests of the boost reports tab against an in-process stub server. Each test seeds
 * boosts, views and clicks into the server's store, opens BoostMainActivity on tab 1, and waits
 * for the report list. It then opens one report and polls its counters. The first test also drives
 * the filter screen by hand, passes its result back to the home screen, and checks that the list
 * narrows to one row. The second checks a community report's view, click and joined counts, where
 * only joins inside the boost window count.
 */
package com.elbedex.wizapp.activities.boost;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.boost.navigation.BoostMainNavigator;
import com.elbedex.wizapp.activities.profile.ProfileTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.BoostRoutes;
import server.GroupRoutes;
import server.Res;
import server.StubServer;

import static com.elbedex.wizapp.activities.matching.MatchingSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.elbedex.wizapp.TestServer.shows;

@RunWith(RobolectricTestRunner.class)
public class BoostReportFragmentTest {

    @Test
    public void reportTabFiltersByTypeAndDayAndOpensTheReport() {
        StubServer server = TestServer.start();
        Map<String, Object> me = signIn();
        int my = (Integer) me.get("user_id");
        long now = System.currentTimeMillis();
        // Just over, over three days ago, and an activity boost running now.
        Map<String, Object> today = BoostRoutes.addBoost(server, me, "PROFILE", my, now - 6 * 3600_000L - 1000, 6);
        // Started four days ago and lasting six hours, so it ended on an earlier day and the day
        // filter must drop it.
        BoostRoutes.addBoost(server, me, "PROFILE", my, now - 4 * 86_400_000L, 6);
        // Started an hour ago for twelve hours, so it is still running and supplies the Ongoing
        // row.
        BoostRoutes.addBoost(server, me, "ACTIVITY", 1, now - 3600_000L, 12);
        // One view by user 99 on the boost that just ended, which its report must show as a view
        // count of 1.
        server.store.table("boost_views").insert(Res.of("boostActionId", today.get("id"), "userId", 99, "at", now - 3600_000L));

        // Tab index 1 is the reports tab that holds rvReports.
        BoostMainActivity home = open(host -> BoostMainNavigator.openWithTab(host, 1));
        RecyclerView list = home.findViewById(R.id.rvReports);
        // All three seeded boosts must be listed before filtering, so the later drop to one row
        // comes from the filter.
        TestServer.await(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(shows(list, "Ongoing") && shows(list, "Completed"));

        click(home.getWindow().getDecorView(), R.id.btnFilter);
        // Kept so receiveResult can later match the filter screen's result to the request that
        // started it.
        Intent asked = shadowOf(home).peekNextStartedActivity();
        Activity filter = follow(home);
        View calendar = filter.findViewById(R.id.cvCalendar);
        // Picks today's day of the month, the day the just-ended boost falls on.
        AccountTestSupport.clickText(calendar, String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
        // Narrowing to profile boosts drops the running activity boost.
        click(filter.getWindow().getDecorView(), R.id.tvProfile);
        click(filter.getWindow().getDecorView(), R.id.btnApply);
        // Robolectric does not carry a finished activity's result back by itself, so the filter's
        // result code and intent are handed to the home screen here.
        shadowOf(home).receiveResult(asked, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        TestServer.await(() -> list.getAdapter().getItemCount() == 1);
        // Two filters are active, the day and the profile type, so the badge reads 2.
        assertTrue(shows(home.findViewById(R.id.tvFilterCount), "2"));
        ProfileTestSupport.click(list.getChildAt(0));
        Activity report = follow(home);
        View screen = report.getWindow().getDecorView();
        // The counts come with the server's answer and count up for a second.
        TestServer.await(() -> {
            // Each poll advances the main looper by 1.1 seconds so a running count-up can reach
            // its final value before the check.
            ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
            // No click was seeded for this boost, so the click count must stay at 0.
            return shows(screen, "Profile boost report") && shows(screen.findViewById(R.id.tvViewCount), "1")
                    && shows(screen.findViewById(R.id.tvClickCount), "0");
        });
    }

    @Test
    public void aCommunityReportCountsViewsClicksAndWhoJoinedWhileBoosted() {
        StubServer server = TestServer.start();
        Map<String, Object> me = signIn();
        Map<String, Object> group = GroupRoutes.addGroup(server, me, "Runners", 1, 0, 1);
        // Six hours, over an hour ago (only finished boosts open their report).
        long during = System.currentTimeMillis() - 3 * 3600_000L;
        // Starts four hours before during, and during is three hours ago, so the boost runs from
        // seven hours ago to one hour ago and during lies three hours into it.
        Object id = BoostRoutes.addBoost(server, me, "COMMUNITY", ((Number) group.get("id")).intValue(), during - 4 * 3600_000L, 6).get("id");
        Map<String, Object> bea = addUser("Bea");
        GroupRoutes.join(server, group, bea);
        // Bea's membership row is backdated to during, inside the boost window, so she counts as
        // joined while boosted.
        GroupRoutes.memberRow(server.store, group, (Integer) bea.get("user_id")).put("created_on",
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(during));
        // Cleo joins now, after the boost ended, so the expected added count is 1, not 2.
        GroupRoutes.join(server, group, addUser("Cleo"));
        // Two distinct viewers, 97 and 98, both inside the window, give a view count of 2.
        for (int viewer : new int[]{97, 98}) server.store.table("boost_views").insert(Res.of("boostActionId", id, "userId", viewer, "at", during));
        // A single click by viewer 97 gives a click count of 1.
        server.store.table("boost_clicks").insert(Res.of("boostActionId", id, "userId", 97, "at", during));

        BoostMainActivity home = open(host -> BoostMainNavigator.openWithTab(host, 1));
        RecyclerView list = home.findViewById(R.id.rvReports);
        // Only the one community boost exists, so the list holds a single row.
        TestServer.await(() -> list.getAdapter().getItemCount() == 1);
        ProfileTestSupport.click(list.getChildAt(0));
        View screen = follow(home).getWindow().getDecorView();
        TestServer.await(() -> {
            ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
            return shows(screen, "Community boost report") && shows(screen.findViewById(R.id.tvContentName), "Runners")
                    && shows(screen.findViewById(R.id.tvViewCount), "2") && shows(screen.findViewById(R.id.tvClickCount), "1")
                    && shows(screen.findViewById(R.id.tvAddedCount), "1");
        });
    }
}
