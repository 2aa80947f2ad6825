/*
 * Maps one coach subscription together with its plan, with each field bound by Gson to the key in
 * its annotation. It shares the record, coach, user, customer and invoice keys with
 * CoachSubscription and adds period start and end, a plan id, a status code, an is_active value
 * and a nested SubscriptionPlan under plan_data. No field is checked or derived: getters and
 * setters pass values through, and absent keys leave fields null.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionDetails {

    @SerializedName("coach_subscription_id")
    @Expose
    private Integer coachSubscriptionId;
    /**
     * A String, not a Boolean, so tests must compare text; Boolean.parseBoolean("1") returns
     * false, so compare against the exact text that is sent.
     */
    @SerializedName("is_active")
    @Expose
    private String isActive;
    /**
     * Nested object that Gson builds as a SubscriptionPlan; it is null if the key is missing or
     * null.
     */
    @SerializedName("plan_data")
    @Expose
    private SubscriptionPlan plan_data;
    @SerializedName("subscription_coach_id")
    @Expose
    private Integer subscriptionCoachId;
    @SerializedName("subscription_created_at")
    @Expose
    private String subscriptionCreatedAt;
    @SerializedName("subscription_customer_id")
    @Expose
    private String subscriptionCustomerId;
    @SerializedName("subscription_id")
    @Expose
    private String subscriptionId;
    @SerializedName("subscription_invoice_id")
    @Expose
    private String subscriptionInvoiceId;
    /**
     * The period bounds are raw strings, and no ordering or format is enforced.
     */
    @SerializedName("subscription_period_end")
    @Expose
    private String subscriptionPeriodEnd;
    @SerializedName("subscription_period_start")
    @Expose
    private String subscriptionPeriodStart;
    /**
     * Integer plan id sent beside plan_data; nothing here keeps the two consistent.
     */
    @SerializedName("subscription_plan")
    @Expose
    private Integer subscriptionPlan;
    /**
     * Integer status code, separate from isActive; this class does not relate one to the other.
     */
    @SerializedName("subscription_status")
    @Expose
    private Integer subscriptionStatus;
    @SerializedName("subscription_user_id")
    @Expose
    private Integer subscriptionUserId;

    /**
     * Returns null, not 0, when the id was missing, so unboxing the result into an int throws.
     */
    public Integer getCoachSubscriptionId() {
        return coachSubscriptionId;
    }

    public String getIsActive() {
        return isActive;
    }

    /**
     * The accessor keeps the snake_case name of the plan_data field.
     */
    public SubscriptionPlan getPlan_data() {
        return plan_data;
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

    public String getSubscriptionPeriodEnd() {
        return subscriptionPeriodEnd;
    }

    public String getSubscriptionPeriodStart() {
        return subscriptionPeriodStart;
    }

    public Integer getSubscriptionPlan() {
        return subscriptionPlan;
    }

    public Integer getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public Integer getSubscriptionUserId() {
        return subscriptionUserId;
    }

    public void setCoachSubscriptionId(Integer coachSubscriptionId) {
        this.coachSubscriptionId = coachSubscriptionId;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setPlan_data(SubscriptionPlan plan_data) {
        this.plan_data = plan_data;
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

    public void setSubscriptionPeriodEnd(String subscriptionPeriodEnd) {
        this.subscriptionPeriodEnd = subscriptionPeriodEnd;
    }

    public void setSubscriptionPeriodStart(String subscriptionPeriodStart) {
        this.subscriptionPeriodStart = subscriptionPeriodStart;
    }

    public void setSubscriptionPlan(Integer subscriptionPlan) {
        this.subscriptionPlan = subscriptionPlan;
    }

    public void setSubscriptionStatus(Integer subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public void setSubscriptionUserId(Integer subscriptionUserId) {
        this.subscriptionUserId = subscriptionUserId;
    }
}
