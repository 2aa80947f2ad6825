/*
 * Handles the cancel button of the notification delete dialog by cancelling the dialog, leaving
 * the notification list untouched.
 */
package com.elbedex.wizapp.adapters;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
 final NotificationDeleteClickListener listener;

 DeleteCancelListener(NotificationDeleteClickListener clickListener) {
     listener = clickListener;
 }

 public void onClick(DialogInterface dialog, int id) {
     // if button is clicked, close the
     // custom dialog
     dialog.cancel();
 }
}
