/*
 * Posts a reminder notification for a scheduled event or activity. The "from" extra picks the
 * title and the target marker, and the "id" extra keys the PendingIntent, the notification and the
 * id passed on to DashboardActivity. The text reads the "at" string followed by the "location"
 * extra.
 */
package com.elbedex.wizapp.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.DashboardActivity;

public class AlarmReceiver extends BroadcastReceiver {
    int count = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent repeating_intent = new Intent(context, DashboardActivity.class);

        AppPreferences prefs = new AppPreferences(context);

        prefs.setLocalNotificationAlarm(prefs.getLocalNotificationAlarm());

        try {

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(DashboardActivity.class);
            String name = intent.getStringExtra("name");
            // getExtras() returns null when the intent has no extras; the resulting exception is
            // caught below and nothing is posted.
            String location = intent.getExtras().getString("location");

            String messageTitle = "";

            int id = 0;
            // Only the exact value "event" selects the events title and "scheduleevent". Any other
            // non-null value is treated as an activity, and a missing "from" throws.
            if (intent.getStringExtra("from").equals("event")) {
                repeating_intent.putExtra("from", "scheduleevent");
                messageTitle = context.getString(R.string.strEvents);
                id = intent.getIntExtra("id", 0);
                repeating_intent.putExtra("id", id);
            } else {
                messageTitle = context.getString(R.string.stractivity);
                repeating_intent.putExtra("from", "scheduleactivity");
                id = intent.getIntExtra("id", 0);
                repeating_intent.putExtra("id", id);
            }
            stackBuilder.addNextIntent(repeating_intent);
            // Using the id as the request code gives each id its own pending intent; a repeat id
            // reuses it and updates its extras.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);
            String channelId = "reminders";
            // The "reminders" channel is created before the builder refers to it; on versions
            // below O the channel id is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, "Reminders", NotificationManager.IMPORTANCE_HIGH);
                context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

            builder.setDefaults(Notification.DEFAULT_ALL);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));

            builder.setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? R.drawable.new_notification_icon : R.mipmap.ic_launcher);
            builder.setAutoCancel(true);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            // For example, with location "Gym" the text is the "at" string, a space, then "Gym".
            builder.setContentTitle(messageTitle)
                    .setContentText(context.getString(R.string.strat) + " " + location)
                    .setTicker(context.getString(R.string.strat) + " " + location)
                    .setContentIntent(resultPendingIntent)
                    .build();
            Notification notification = builder.build();
            // Sets an ID for the notification
            int notificationId = id;
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // A later reminder with the same id replaces this one instead of adding a second
            // notification.
            manager.notify(notificationId, notification);
        }
        catch (Exception e) {
        }
    }
}
