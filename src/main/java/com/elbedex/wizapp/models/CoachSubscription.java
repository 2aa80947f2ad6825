/*
 * Maps one subscription record that links a user to a coach, read from the JSON keys named in its
 * Gson annotations. The record id, coach id and user id are Integers, while the subscription,
 * customer and invoice ids are Strings, so the two kinds cannot be compared without conversion.
 * Getters and setters pass values through untouched, and absent keys leave fields null.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoachSubscription {

    /**
     * Integer id of this record, distinct from the String subscriptionId below; either one is null
     * if its key is missing.
     */
    @SerializedName("coach_subscription_id")
    @Expose
    private Integer coachSubscriptionId;
    @SerializedName("subscription_coach_id")
    @Expose
    private Integer subscriptionCoachId;
    /**
     * Creation time kept as raw text, with no format check.
     */
    @SerializedName("subscription_created_at")
    @Expose
    private String subscriptionCreatedAt;
    @SerializedName("subscription_customer_id")
    @Expose
    private String subscriptionCustomerId;
    /**
     * Text id, kept as a String even though the neighbouring coach and user ids are Integers.
     */
    @SerializedName("subscription_id")
    @Expose
    private String subscriptionId;
    @SerializedName("subscription_invoice_id")
    @Expose
    private String subscriptionInvoiceId;
    @SerializedName("subscription_user_id")
    @Expose
    private Integer subscriptionUserId;

    public Integer getCoachSubscriptionId() {
        return coachSubscriptionId;
    }

    public Integer getSubscriptionCoachId() {
        return subscriptionCoachId;
    }

    public String getSubscriptionCreatedAt() {
        return subscriptionCreatedAt;
    }

    public String getSubscriptionCustomerId() {
        return subscriptionCustomerId;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getSubscriptionInvoiceId() {
        return subscriptionInvoiceId;
    }

    public Integer getSubscriptionUserId() {
        return subscriptionUserId;
    }

    public void setCoachSubscriptionId(Integer coachSubscriptionId) {
        this.coachSubscriptionId = coachSubscriptionId;
    }

    public void setSubscriptionCoachId(Integer subscriptionCoachId) {
        this.subscriptionCoachId = subscriptionCoachId;
    }

    public void setSubscriptionCreatedAt(String subscriptionCreatedAt) {
        this.subscriptionCreatedAt = subscriptionCreatedAt;
    }

    public void setSubscriptionCustomerId(String subscriptionCustomerId) {
        this.subscriptionCustomerId = subscriptionCustomerId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public void setSubscriptionInvoiceId(String subscriptionInvoiceId) {
        this.subscriptionInvoiceId = subscriptionInvoiceId;
    }

    public void setSubscriptionUserId(Integer subscriptionUserId) {
        this.subscriptionUserId = subscriptionUserId;
    }
}
