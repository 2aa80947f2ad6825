package com.elbedex.wizapp.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activities.EventDescriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void aReminderOpensTheEventThroughTheDashboard() {
        Context context = RuntimeEnvironment.getApplication();
        AccountTestSupport.signedIn(TestServer.start(), "guest@events.example");
        new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class)
                .putExtra("from", "event").putExtra("id", 7).putExtra("name", "Spring cup").putExtra("location", "City Sports Park"));

        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
        assertEquals(context.getString(R.string.strat) + " City Sports Park", shadowOf(notification).getContentText().toString());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, opened).setup().get();
        Intent event = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(EventDescriptionActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("7", event.getStringExtra("eventId"));
    }
}
