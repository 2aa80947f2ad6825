/*
 * Posts a local "congratulations" notification for an achievement. The incoming "from" extra
 * selects the title text and a position index. Tapping the notification opens DashboardActivity on
 * a parent back stack, with that position attached. The "notitype" extra serves as both the
 * PendingIntent request code and the notification id.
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
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.DashboardActivity;

public class AchievementsAlarm extends BroadcastReceiver {
    /**
     * Channel id shared between the builder and the channel created on Android O and above.
     */
    private static final String CHANNEL_ID = "achievements";
    int count = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent repeating_intent = new Intent(context, DashboardActivity.class);

        AppPreferences prefs = new AppPreferences(context);
        count = prefs.getNotificationCount();

        // The default is 0. The same type value replaces the previous notification, and
        // FLAG_UPDATE_CURRENT updates its pending intent extras.
        int type = intent.getIntExtra("notitype", 0);
        try {

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(DashboardActivity.class);

            // The body text is the same for every achievement; only the title and position vary.
            String message = context.getString(R.string.strcongratulations);
            String messageTitle = "";
            int pos = 0;
            repeating_intent.putExtra("from", "achievementlocalnotification");
            // A missing "from" extra throws here and the catch block drops the notification. An
            // unmatched value leaves an empty title and position 0. For example, "365days" gives
            // the threeXCenturion title and position 12.
            if (intent.getStringExtra("from").equals("30days")) {
                messageTitle = context.getString(R.string.betatester);
                pos = 0;
            } else if (intent.getStringExtra("from").equals("365days")) {
                messageTitle = context.getString(R.string.threeXCenturion);
                pos = 12;
            } else if (intent.getStringExtra("from").equals("730days")) {
                messageTitle = context.getString(R.string.swiftRoyalty);
                pos = 14;
            }
            else if (intent.getStringExtra("from").equals("1matchplayed")) {
                messageTitle = context.getString(R.string.earnedIt);
                pos = 1;
            }
            else if (intent.getStringExtra("from").equals("5matchplayed")) {
                messageTitle = context.getString(R.string.bandit);
                pos = 2;
            }
            else if (intent.getStringExtra("from").equals("10matchplayedand25share")) {
                messageTitle = context.getString(R.string.supporter);
                pos = 5;
            }
            // DashboardActivity receives this index together with
            // from="achievementlocalnotification".
            repeating_intent.putExtra("position", pos);
            stackBuilder.addNextIntent(repeating_intent);
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(type, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);

            builder.setDefaults(Notification.DEFAULT_ALL);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            // Devices at API 20 or higher use the dedicated notification drawable; older ones use
            // the launcher icon.
            builder.setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? R.drawable.new_notification_icon : R.mipmap.ic_launcher);
            builder.setAutoCancel(true);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setContentTitle(messageTitle)
                    .setContentText("" + message)
                    .setTicker("" + message)
                    .setContentIntent(resultPendingIntent)
                    .build();
            Notification notification = builder.build();
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // On O and above the channel must exist before notify, or the notification is not
            // shown. Re-creating an existing channel id does not reset the user's settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Achievements", NotificationManager.IMPORTANCE_HIGH));
            }

            manager.notify(type, notification);

        }
        catch (Exception e) {
            Log.e("AchievementsAlarm", "Could not post achievement notification", e);
        }
    }
}
