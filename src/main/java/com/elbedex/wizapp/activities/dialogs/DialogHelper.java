/*
 * Builds and shows alert dialogs for confirmations with one or two buttons, and opens a yes/no
 * bottom sheet. In both alert variants each button handler calls the listener first and then
 * dismisses the dialog, so the listener's onDismiss runs after onPositive or onNegative. A blank
 * button label falls back to the stryes or strno string resource. When the activity is finishing,
 * the dialog is built but not shown, and it is still returned to the caller.
 */
package com.elbedex.wizapp.activities.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.elbedex.SwiftSpar.R;
import com.google.android.gms.common.util.Strings;

public class DialogHelper {
    public interface ConfirmListener {
        void onPositive(DialogInterface dialog, int which);
        void onDismiss(DialogInterface dialogInterface);
    }

    public interface ConfirmWithNegativeListener {
        void onPositive(DialogInterface dialog, int which);
        void onNegative(DialogInterface dialog, int which);
        void onDismiss(DialogInterface dialogInterface);
    }

    public static AlertDialog showConfirm(Activity context, @NonNull String title, String msg, String positiveButtonText, boolean cancelable, ConfirmListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A title that is only whitespace is shown as an empty title.
        builder.setTitle(Strings.isEmptyOrWhitespace(title) ? "" : title);
        if(!Strings.isEmptyOrWhitespace(msg)) {
            builder.setMessage(msg);
        }
        // Example: a positiveButtonText of "  " gives the R.string.stryes label; a null label
        // falls back the same way.
        builder.setPositiveButton(Strings.isEmptyOrWhitespace(positiveButtonText) ? context.getString(R.string.stryes) : positiveButtonText, (dialog, which) -> {
            listener.onPositive(dialog, which);
            dialog.dismiss();
        });

        AlertDialog alertDialog = builder.create();
        // This only controls taps outside the dialog; cancelling with the back key keeps the
        // builder's default.
        alertDialog.setCanceledOnTouchOutside(cancelable);
        // Fires on every dismissal, including the one after onPositive, so listeners must not
        // treat onDismiss as a cancel.
        alertDialog.setOnDismissListener(listener::onDismiss);
        // When skipped, the dialog is never shown and onDismiss never fires for it.
        if(!context.isFinishing()) {
            alertDialog.show();
        }

        return alertDialog;
    }

    public static AlertDialog showConfirmWithDefaults(Activity context, @NonNull String title, String message, ConfirmWithNegativeListener listener) {
        // Empty labels make showConfirmWithNegative use the default yes and no strings.
        return showConfirmWithNegative(context, title, message, "", "", listener);
    }

    public static AlertDialog showConfirmWithNegative(Activity context, @NonNull String title, String msg, String positiveButtonText, String negativeButtonText, ConfirmWithNegativeListener listener) {
        // Unlike showConfirm, this variant uses the CustomAlertDialog style and renders HTML.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomAlertDialog);
        // The title and the message are parsed as HTML, so markup renders and a literal '<' in
        // plain text may be read as a tag.
        builder.setTitle(Strings.isEmptyOrWhitespace(title) ? "" : Html.fromHtml(title));
        if(!Strings.isEmptyOrWhitespace(msg)) {
            builder.setMessage(Html.fromHtml(msg));
        }
        builder.setPositiveButton(Strings.isEmptyOrWhitespace(positiveButtonText) ? context.getString(R.string.stryes) : positiveButtonText, (dialog, which) -> {
            listener.onPositive(dialog, which);
            dialog.dismiss();
        });
        builder.setNegativeButton(Strings.isEmptyOrWhitespace(negativeButtonText) ? context.getString(R.string.strno) : negativeButtonText, (dialog, which) -> {
            listener.onNegative(dialog, which);
            dialog.dismiss();
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.setOnDismissListener(listener::onDismiss);
        if(!context.isFinishing()) {
            alertDialog.show();
        }

        return alertDialog;
    }

    public static YesNoBottomSheetDialogFragment showYesNoSheet(FragmentActivity fragmentActivity, String message, YesNoBottomSheetDialogFragment.YesNoListener listener) {
        YesNoBottomSheetDialogFragment sheetDialogFragment = YesNoBottomSheetDialogFragment.newInstance(message, listener);
        sheetDialogFragment.showWithTag(fragmentActivity, "YesNoBottomSheetDialogFragment");
        return sheetDialogFragment;
    }
}
