/*
 * Wraps creation and display of the boost product picker. It builds the dialog from the products,
 * title, message and listener, shows it on the activity under one fixed tag, and returns it to the
 * caller.
 */
package com.elbedex.wizapp.activities.boost.label;

import androidx.fragment.app.FragmentActivity;

import com.elbedex.wizapp.activities.boost.fragment.BoostItemPickerDialog;
import com.elbedex.wizapp.activities.boost.model.BoostProduct;

import java.util.List;

public class PaymentSheetLauncher {
    public static BoostItemPickerDialog showPaymentSheet(FragmentActivity activity,
                                                         List<BoostProduct> products,
                                                         String title,
                                                         String message,
                                                         BoostItemPickerDialog.ItemPickerDialogListener listener) {
        BoostItemPickerDialog boostPayment = BoostItemPickerDialog.newInstance(products, title, message, listener);
        // Every call uses the same tag, so every sheet opened this way shares one tag string.
        boostPayment.showWithTag(activity, "boostCommonPaymentBottomSheet");
        return boostPayment;
    }
}
