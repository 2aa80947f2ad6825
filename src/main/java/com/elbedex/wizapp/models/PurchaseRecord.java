package com.elbedex.wizapp.models;

/**
 * A store purchase as the app keeps it: the purchase token, the order id, the product id and the
 * purchase time in milliseconds.
 */
public class PurchaseRecord {

    public String purchaseToken;
    public String orderID;
    public String skuID;
    public long purchaseTime;
}
