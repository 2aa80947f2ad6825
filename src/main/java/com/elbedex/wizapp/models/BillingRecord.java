/*
 * Maps one billing entry from a JSON payload onto Java fields through Gson, with each field bound
 * to the snake_case key named in its @SerializedName annotation. The class only stores values:
 * each getter returns its field as is and each setter overwrites it, with no parsing, checks or
 * derived values. Every field is a wrapper type or a String, so a key missing from the JSON leaves
 * that field null, and callers must null-check before unboxing.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BillingRecord {

    /**
     * Float, not float, so an absent or null amount stays null, and unboxing the result of
     * getBillingAmount() into a primitive would then throw NullPointerException.
     */
    @SerializedName("billing_amount")
    @Expose
    private Float billingAmount;
    @SerializedName("billing_card_brand")
    @Expose
    private String billingCardBrand;
    /**
     * Kept as a String, so leading zeros in the card digits survive: "0042" stays four characters,
     * where an Integer would give 42.
     */
    @SerializedName("billing_card_last4")
    @Expose
    private String billingCardLast4;
    @SerializedName("billing_customer_id")
    @Expose
    private String billingCustomerId;
    /**
     * Timestamps stay raw strings here and no format is enforced, so any parsing into dates
     * happens outside this class.
     */
    @SerializedName("billing_done_at")
    @Expose
    private String billingDoneAt;
    @SerializedName("billing_id")
    @Expose
    private Integer billingId;
    @SerializedName("billing_pdf")
    @Expose
    private String billingPdf;
    /**
     * Period end and start are independent strings, and nothing here checks that start comes
     * before end.
     */
    @SerializedName("billing_period_end")
    @Expose
    private String billingPeriodEnd;
    @SerializedName("billing_period_start")
    @Expose
    private String billingPeriodStart;
    /**
     * Integer code as sent; the class gives no meaning to its values and does not restrict their
     * range.
     */
    @SerializedName("billing_status")
    @Expose
    private Integer billingStatus;
    @SerializedName("billing_stripe_id")
    @Expose
    private String billingStripeId;
    @SerializedName("billing_type")
    @Expose
    private String billingType;
    @SerializedName("billing_updated_at")
    @Expose
    private String billingUpdatedAt;
    @SerializedName("billing_user_role")
    @Expose
    private Integer billingUserRole;

    /**
     * Returns the stored value unchanged, including null when the key was absent.
     */
    public Float getBillingAmount() {
        return billingAmount;
    }

    public String getBillingCardBrand() {
        return billingCardBrand;
    }

    public String getBillingCardLast4() {
        return billingCardLast4;
    }

    public String getBillingCustomerId() {
        return billingCustomerId;
    }

    public String getBillingDoneAt() {
        return billingDoneAt;
    }

    public Integer getBillingId() {
        return billingId;
    }

    public String getBillingPdf() {
        return billingPdf;
    }

    public String getBillingPeriodEnd() {
        return billingPeriodEnd;
    }

    public String getBillingPeriodStart() {
        return billingPeriodStart;
    }

    public Integer getBillingStatus() {
        return billingStatus;
    }

    public String getBillingStripeId() {
        return billingStripeId;
    }

    public String getBillingType() {
        return billingType;
    }

    public String getBillingUpdatedAt() {
        return billingUpdatedAt;
    }

    public Integer getBillingUserRole() {
        return billingUserRole;
    }

    /**
     * Overwrites the field with no validation; passing null clears it.
     */
    public void setBillingAmount(Float billingAmount) {
        this.billingAmount = billingAmount;
    }

    public void setBillingCardBrand(String billingCardBrand) {
        this.billingCardBrand = billingCardBrand;
    }

    public void setBillingCardLast4(String billingCardLast4) {
        this.billingCardLast4 = billingCardLast4;
    }

    public void setBillingCustomerId(String billingCustomerId) {
        this.billingCustomerId = billingCustomerId;
    }

    public void setBillingDoneAt(String billingDoneAt) {
        this.billingDoneAt = billingDoneAt;
    }

    public void setBillingId(Integer billingId) {
        this.billingId = billingId;
    }

    public void setBillingPdf(String billingPdf) {
        this.billingPdf = billingPdf;
    }

    public void setBillingPeriodEnd(String billingPeriodEnd) {
        this.billingPeriodEnd = billingPeriodEnd;
    }

    public void setBillingPeriodStart(String billingPeriodStart) {
        this.billingPeriodStart = billingPeriodStart;
    }

    public void setBillingStatus(Integer billingStatus) {
        this.billingStatus = billingStatus;
    }

    public void setBillingStripeId(String billingStripeId) {
        this.billingStripeId = billingStripeId;
    }

    public void setBillingType(String billingType) {
        this.billingType = billingType;
    }

    public void setBillingUpdatedAt(String billingUpdatedAt) {
        this.billingUpdatedAt = billingUpdatedAt;
    }

    public void setBillingUserRole(Integer billingUserRole) {
        this.billingUserRole = billingUserRole;
    }
}
