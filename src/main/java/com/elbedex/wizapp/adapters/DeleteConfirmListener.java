package com.elbedex.wizapp.adapters;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
 final NotificationDeleteClickListener listener;

 DeleteConfirmListener(NotificationDeleteClickListener clickListener) {
     listener = clickListener;
 }

 /**
  * The id is looked up by the stored position, so notifications must still hold that row when OK
  * is pressed.
  */
 public void onClick(DialogInterface dialog, int id) {
     // if this button is clicked,
     // delete the notification
     listener.adapter.removeNotification(listener.position, listener.adapter.notifications.get(listener.position).getNotificationId());
 }
}
