package com.elbedex.wizapp.adapters;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
 final NotificationDeleteClickListener listener;
 final Integer notificationId;

 DeleteConfirmListener(NotificationDeleteClickListener clickListener) {
     listener = clickListener;
     notificationId = clickListener.adapter.notifications.get(clickListener.position).getNotificationId();
 }

 /**
  * The id is read when the dialog opens, so a row removed before OK is pressed does not shift it.
  */
 public void onClick(DialogInterface dialog, int id) {
     // if this button is clicked,
     // delete the notification
     listener.adapter.removeNotification(listener.position, notificationId);
 }
}
