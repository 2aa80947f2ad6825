/*
 * Callbacks through which BillingManager hands over restored purchases and billing-result
 * messages.
 */
package com.elbedex.wizapp.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface BillingListener {
    void onPurchasesRestored(List<Purchase> activePurchases);

    void onError(String errorRes);


}
