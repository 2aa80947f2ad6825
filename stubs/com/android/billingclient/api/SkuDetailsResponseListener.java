// Stand-in for the Google Play Billing Library 4 (app-store billing service): the listener of SKU detail queries.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
