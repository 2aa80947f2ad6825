/*
 * Holds the cancel action of the delete-deal confirmation dialog: it closes the dialog and leaves
 * the deal list unchanged.
 */
package com.elbedex.wizapp.adapters;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {

    final DeleteDealClickListener listener;

    CancelDeleteListener(DeleteDealClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
