/*
 * Removes a shown notification by the id it was posted with.
 */
package com.elbedex.wizapp.utils.codec;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtils {

    public static void cancelNotification(Context context, int messageId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Does nothing when the notification service is unavailable.
        if (null != notificationManager)
            notificationManager.cancel(messageId);
    }
}
