// Stand-in for the Google Play Billing Library 4 (app-store billing service): the listener of purchase acknowledgements.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
