/*
 * Click handler for a notification row's delete control. With a network connection it shows a
 * cancelable confirmation dialog: OK deletes through DeleteConfirmListener and cancel closes it
 * through DeleteCancelListener. Offline it only shows a toast.
 */
package com.elbedex.wizapp.adapters;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.utils.codec.AppUtils;

class NotificationDeleteClickListener implements View.OnClickListener {
 final NotificationAdapter adapter;
 final int position;

 NotificationDeleteClickListener(NotificationAdapter notificationAdapter, int itemPosition) {
     adapter = notificationAdapter;
     position = itemPosition;
 }

 public void onClick(View v) {
     if(AppUtils.isNetworkAvailable(adapter.context)) {
         LayoutInflater inflate = LayoutInflater.from(adapter.context);
         View popup = inflate.inflate(R.layout.dialog_delete_feed, null);

         AlertDialog.Builder dialog = new AlertDialog.Builder(adapter.context);
         dialog.setView(popup);
         TextView display = (TextView) popup.findViewById(R.id.tvDeleteMsg);
         display.setText(R.string.deletenotification);
         // Both listeners are built here, so the confirm listener reads the notification at
         // position from adapter.notifications now, before the dialog appears.
         dialog.setCancelable(true)
                 .setPositiveButton(adapter.context.getString(R.string.strok),
                         new DeleteConfirmListener(this))
                 .setNegativeButton(adapter.context.getString(R.string.cancel),
                         new DeleteCancelListener(this));

         AlertDialog alertdialog = dialog.create();
         // The animation style is set on the created dialog's window before show().
         alertdialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
         alertdialog.show();
     }
     else
     {
         Toast.makeText(adapter.context, adapter.context.getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
     }
 }
}
