package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The next payment of a subscription: the plan code ("1" monthly to "4" yearly), the payment date
 * and the amount in cents.
 */
public class UpcomingRecord {

    @SerializedName("subscription_plan")
    @Expose
    private String subscription_plan;
    @SerializedName("payment_date")
    @Expose
    private String paymentDate;
    @SerializedName("amount")
    @Expose
    private String amount;

    public String getSubscription_plan() {
        return subscription_plan;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getAmount() {
        return amount;
    }
}
