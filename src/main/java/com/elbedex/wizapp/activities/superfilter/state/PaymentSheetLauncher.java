/*
 * Creates the payment sheet with the given callback, shows it in the activity under a fixed tag
 * and returns it so the caller keeps a handle on it.
 */
package com.elbedex.wizapp.activities.superfilter.state;

import androidx.fragment.app.FragmentActivity;

import com.elbedex.wizapp.activities.superfilter.payment.PaymentBottomSheet;

public class PaymentSheetLauncher {

    public static PaymentBottomSheet show(FragmentActivity activity, PaymentBottomSheet.Callback callback) {
        PaymentBottomSheet sheet = PaymentBottomSheet.newInstance(callback);
        sheet.showWithTag(activity, "superFilterPaymentBottomSheet");
        return sheet;
    }
}
