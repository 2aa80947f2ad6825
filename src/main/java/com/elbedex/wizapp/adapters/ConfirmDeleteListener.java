/*
 * Holds the confirm action of the delete-deal dialog. It captures the deal id when the dialog is
 * built. On confirm it asks the adapter to delete that deal if a network is available, and
 * otherwise shows a short toast saying no network is available.
 */
package com.elbedex.wizapp.adapters;

import android.content.DialogInterface;
import android.widget.Toast;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.utils.codec.AppUtils;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    final DeleteDealClickListener listener;
    // Read when the dialog opens, as an earlier delete may shift the rows before this one is
    // confirmed.
    final Integer dealId;

    ConfirmDeleteListener(final DeleteDealClickListener listener) {
        this.listener = listener;
        // Needs listener.position to be a valid index into the adapter's deals at the time the
        // dialog is built.
        this.dealId = listener.adapter.deals.get(listener.position).getDealId();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (AppUtils.isNetworkAvailable(listener.adapter.context)) {
            // The captured id, not the position, decides which row deleteDeal removes once the
            // server succeeds.
            listener.adapter.deleteDeal(dealId, listener.position);
        } else {
            Toast.makeText(listener.adapter.context, listener.adapter.context.getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
        }
    }
}
