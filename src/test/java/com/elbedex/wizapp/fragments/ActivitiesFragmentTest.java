package com.elbedex.wizapp.fragments;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.LinkupTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.utils.ContentItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My linkups (ActivitiesFragment; nothing in the tree hosts it, so the test puts it on a bare screen). */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesFragmentTest {

    /** Counts the list's loads: each answer posts the request count. */
    public static class Loads {
        int count;

        @Subscribe
        public void on(ContentItem item) {
            if (item.name.equals("linkuprequestcount")) count++;
        }
    }

    @Test
    public void listsMyLinkupsAndSetsTheFirstMilestoneAlarm() {
        StubServer server = TestServer.start();
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        Map<String, Object> yoga = LinkupTestSupport.linkup(server, me, 10, 2, "linkup_single_activity", 1, "timezone", "UTC");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Loads loads = new Loads();
        EventBus.getDefault().register(loads);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ActivitiesFragment()).commitNow();

        RecyclerView list = host.findViewById(R.id.linkupsrecycler);
        // The list loads on opening and again when the ads fail to load; the later answer redraws the rows.
        TestServer.await(() -> loads.count >= 2 && LinkupTestSupport.shows(list, "Yoga"));
        EventBus.getDefault().unregister(loads);
        // The like button of the row.
        list.getChildAt(0).findViewById(R.id.llLikes).performClick();
        TestServer.await(() -> LinkupTestSupport.shows(list.getChildAt(0).findViewById(R.id.tvLikeCount), "1"));
        assertEquals(1, server.store.table("linkup_likes").where(l -> l.get("linkup_id").equals(yoga.get("linkup_id"))).size());

        // The first linkup ever: "Earned it" is due when it ends, and the alarm's broadcast posts it.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) host.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("1matchplayed", fired.getStringExtra("from"));
        host.sendBroadcast(fired);
        TestServer.await(() -> true);
        Notification shown = shadowOf((NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(host.getString(R.string.earnedIt), shadowOf(shown).getContentTitle().toString());
    }

    /** The user leaves before the ads answer: their late answer, then the list's, come without a crash. */
    @Test
    public void adsAnsweringAfterLeavingDoNotCrash() {
        LinkupTestSupport.signIn(TestServer.start());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Loads loads = new Loads();
        EventBus.getDefault().register(loads);
        ActivitiesFragment screen = new ActivitiesFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(screen).commitNow();
        TestServer.await(() -> loads.count == 1);
        EventBus.getDefault().unregister(loads);
    }
}
