package com.android.billingclient.api;

/** The test side of the billing stand-in: only tests may make the store accept a purchase (and undo that). */
public final class TestBilling {
    private TestBilling() {
    }

    public static void storeAccepts(boolean accepts) {
        BillingClient.setTestPurchaseResult(accepts ? BillingClient.BillingResponseCode.OK : BillingClient.BillingResponseCode.USER_CANCELED);
    }
}
