// Stand-in for the Google Play Billing Library 4 (app-store billing service): the listener of purchase-flow results.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
