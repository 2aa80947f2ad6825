/*
 * Opens a confirmation dialog when a deal's delete button is tapped. It inflates a shared dialog
 * layout and swaps in the delete prompt as its message. Confirm is wired to ConfirmDeleteListener
 * and cancel to CancelDeleteListener, and both receive this listener so they can reach the adapter
 * and the row position.
 */
package com.elbedex.wizapp.adapters;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elbedex.SwiftSpar.R;

class DeleteDealClickListener implements View.OnClickListener {

    final DealsAdapter adapter;
    /**
     * Adapter position of the row at bind time; it is turned into a deal id only when the dialog
     * is built.
     */
    final int position;

    DeleteDealClickListener(DealsAdapter adapter, final int pos) {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        LayoutInflater factory = LayoutInflater.from(adapter.context);
        View textEntryView = factory.inflate(R.layout.dialoglogout, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(adapter.context);
        alertDialogBuilder.setView(textEntryView);
        TextView tv = textEntryView.findViewById(R.id.tvDeleteMsg);
        tv.setText(R.string.strsuretodeletedeal);
        alertDialogBuilder.setCancelable(true)
                .setPositiveButton(adapter.context.getString(R.string.confirm), new ConfirmDeleteListener(this))
                .setNegativeButton(adapter.context.getString(R.string.cancel), new CancelDeleteListener(this));
        AlertDialog alert = alertDialogBuilder.create();

        alert.show();
    }
}
