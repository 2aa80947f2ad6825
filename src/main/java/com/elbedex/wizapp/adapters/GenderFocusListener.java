/*
 * Opens a gender picker dialog when a KYC row's input gains focus, in place of typing. It takes
 * focus back from the field and hides the keyboard, then builds the dialog from dialog_gender. The
 * male and female rows each get a click handler that shares this listener, which supplies the
 * adapter, holder and position, and the dialog, so a choice can fill the field and close the
 * dialog. The third option is hidden.
 */
package com.elbedex.wizapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.utils.codec.AppUtils;

class GenderFocusListener implements View.OnFocusChangeListener {
    final KycFieldsAdapter adapter;
    final KycFieldsAdapter.KycViewHolder viewHolder;
    final int position;

    GenderFocusListener(KycFieldsAdapter adapter, KycFieldsAdapter.KycViewHolder viewHolder, int position) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.position = position;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {

            // Dropping focus straight away lets a later tap focus the field again and reopen the
            // dialog; if the field stayed focused, tapping it would not fire another focus change.
            viewHolder.valueField.clearFocus();
            AppUtils.hideKeyboard(adapter.activity);

            final View promptsView = LayoutInflater.from(adapter.activity).inflate(R.layout.dialog_gender, null);

            final AlertDialog alertDialog = new AlertDialog.Builder(adapter.activity)
                    .create();

            // The dialog is created before the option views get their handlers, because each
            // handler needs the dialog so it can dismiss it.
            alertDialog.setView(promptsView);

            TextView head = (TextView) promptsView.findViewById(R.id.tvHead);
            head.setBackgroundColor(adapter.activity.getResources().getColor(R.color.level4));

            promptsView.findViewById(R.id.tvmale).setOnClickListener(new GenderMaleClickListener(this, alertDialog));
            promptsView.findViewById(R.id.tvfemale).setOnClickListener(new GenderFemaleClickListener(this, alertDialog));
            // Only male and female can be chosen here; the unique option in the layout is removed
            // from view.
            promptsView.findViewById(R.id.tvunique).setVisibility(View.GONE);

            alertDialog.show();
        }
    }
}
