// Stand-in for the Google Play Billing Library 4 (app-store billing service): the listener of the connection to the store.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
