// Stand-in for the Google Play Billing Library 4 (app-store billing service): a past purchase. The store stand-in keeps no history, so none is ever made.
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
}
