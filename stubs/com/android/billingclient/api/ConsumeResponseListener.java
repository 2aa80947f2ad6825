// Stand-in for the Google Play Billing Library 4 (app-store billing service): the listener of purchase consumption.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
