/*
 * Handles a tap on the female option in the gender dialog. It writes the lowercased localized
 * female label into the row's input and into formFields at the listener's position, then closes
 * the dialog.
 */
package com.elbedex.wizapp.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.fragments.coach.KycFragment;

class GenderFemaleClickListener implements View.OnClickListener {
    final GenderFocusListener listener;
    final AlertDialog dialog;

    GenderFemaleClickListener(GenderFocusListener listener, AlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        listener.viewHolder.valueField.setText(listener.adapter.activity.getString(R.string.female).toLowerCase());
        // The same lowercased text goes to both places. The setText above also runs the row's text
        // watcher, so enteredValues gets the choice as well.
        KycFragment.formFields.get(listener.position).setValue(listener.adapter.activity.getString(R.string.female).toLowerCase());
        dialog.dismiss();
    }
}
