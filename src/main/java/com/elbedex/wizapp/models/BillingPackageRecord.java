/*
 * Carries one billing or package entry, with every field bound to its JSON key by @SerializedName
 * so the Java name can differ from the key. Besides payment details such as amount, card, customer
 * and period dates, the same type holds unit counts, a person's first and last name and picture,
 * an activity name and picture, and a rating id and average. BillingPackageResponse carries a list
 * of these records. No method derives or checks anything: values arrive only through
 * deserialization or the setters and are returned as stored. When a key is missing, most boxed
 * fields read null, consumed_unit reads -1 and primitive fields read 0.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BillingPackageRecord {

    /**
     * A primitive double, so a reply without billing_amount leaves 0.0, and callers cannot tell a
     * missing amount from a zero amount.
     */
    @SerializedName("billing_amount")
    @Expose
    private double billingAmount;
    @SerializedName("billing_applicable_fee_id")
    @Expose
    private String billingApplicableFeeId;
    /**
     * The card brand and last four digits are kept as strings, so a value such as "0042" keeps its
     * leading zeros.
     */
    @SerializedName("billing_card_brand")
    @Expose
    private String billingCardBrand;
    @SerializedName("billing_card_last4")
    @Expose
    private String billingCardLast4;
    @SerializedName("billing_connect_acct_id")
    @Expose
    private String billingConnectAcctId;
    @SerializedName("billing_customer_id")
    @Expose
    private String billingCustomerId;
    /**
     * Timestamps are kept as the raw strings the server sends and are never parsed here, so any
     * date logic must parse them itself.
     */
    @SerializedName("billing_done_at")
    @Expose
    private String billingDoneAt;
    /**
     * Integer, not int, so a missing billing_id reads as null; unboxing it into an int without a
     * check throws NullPointerException.
     */
    @SerializedName("billing_id")
    @Expose
    private Integer billingId;
    @SerializedName("billing_package_activity")
    @Expose
    private String billingPackageActivity;
    @SerializedName("billing_package_coach_user_id")
    @Expose
    private Integer billingPackageCoachUserId;
    /**
     * The discount comes in as a string and not a number, so arithmetic on it needs parsing by the
     * caller.
     */
    @SerializedName("billing_package_discount")
    @Expose
    private String billingPackageDiscount;
    @SerializedName("billing_package_id")
    @Expose
    private Integer billingPackageId;
    @SerializedName("billing_package_name")
    @Expose
    private String billingPackageName;
    @SerializedName("billing_package_training_level")
    @Expose
    private String billingPackageTrainingLevel;
    @SerializedName("billing_package_training_period")
    @Expose
    private String billingPackageTrainingPeriod;
    @SerializedName("billing_package_type")
    @Expose
    private String billingPackageType;
    @SerializedName("billing_package_user_id")
    @Expose
    private Integer billingPackageUserId;

    /**
     * The Java name matches the JSON key exactly, so the annotation changes nothing here, but the
     * getter and setter carry the underscore form.
     */
    @SerializedName("billing_package_duration")
    @Expose
    private String billing_package_duration;

    /**
     * Start and end of the billing period, held as separate raw strings; nothing here checks that
     * start comes before end.
     */
    @SerializedName("billing_period_end")
    @Expose
    private String billingPeriodEnd;
    @SerializedName("billing_period_start")
    @Expose
    private String billingPeriodStart;
    /**
     * Boxed status code read straight from the reply; null when the key is absent.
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
    /**
     * Integer role value held as sent, with no mapping to names in this class.
     */
    @SerializedName("billing_user_role")
    @Expose
    private Integer billingUserRole;
    /**
     * Boxed, so a missing purchased_unit reads null. For example, a reply with "purchased_unit":10
     * and no consumed_unit gives getPurchased_unit() 10 and getConsumed_unit() -1.
     */
    @SerializedName("purchased_unit")
    @Expose
    private Integer purchased_unit;
    /**
     * Starts at -1, and deserialization through the no-argument constructor keeps that value when
     * the key is absent, so -1 tells "not sent" apart from 0. An explicit JSON null still replaces
     * it with null.
     */
    @SerializedName("consumed_unit")
    @Expose
    private Integer consumed_unit=-1;
    /**
     * Package status arrives as a string, unlike billingStatus, which is an Integer.
     */
    @SerializedName("package_status")
    @Expose
    private String package_status;
    /**
     * A primitive int, so an absent count reads 0, the same as a real zero.
     */
    @SerializedName("count")
    @Expose
    private int count;
    /**
     * Name and picture fields sit on this record beside the billing data, and they stay null when
     * the reply leaves them out.
     */
    @SerializedName("first_name")
    @Expose
    private String first_name;

    @SerializedName("last_name")
    @Expose
    private String last_name;
    @SerializedName("user_pic")
    @Expose
    private String user_pic;

    /**
     * Kept as the string the server sends for the billing PDF; nothing here checks or fetches it.
     */
    @SerializedName("billing_pdf")
    @Expose
    private String billingPdf;

    /**
     * Bound to package_billing_id, a key separate from billing_id, so the two ids are filled
     * independently and may differ.
     */
    @SerializedName("package_billing_id")
    @Expose
    private Integer packageBillingId;

    /**
     * Activity picture and name are separate keys from billing_package_activity and are filled on
     * their own.
     */
    @SerializedName("activity_pic")
    @Expose
    private String activity_pic;

    @SerializedName("activity_name")
    @Expose
    private String activity_name;

    /**
     * A primitive int, so a record without a rating_id reads 0.
     */
    @SerializedName("rating_id")
    @Expose
    private int rating_id;


    /**
     * The average is a primitive double and defaults to 0.0 when absent. Nothing here computes it;
     * it is stored as received.
     */
    @SerializedName("avg")
    @Expose
    private double avg;

    /**
     * Each getter returns its field unchanged, including null for boxed fields the reply omitted.
     */
    public String getActivity_name() {
        return activity_name;
    }

    public String getActivity_pic() {
        return activity_pic;
    }

    public double getAvg() {
        return avg;
    }

    public double getBillingAmount() {
        return billingAmount;
    }

    public String getBillingApplicableFeeId() {
        return billingApplicableFeeId;
    }

    public String getBillingCardBrand() {
        return billingCardBrand;
    }

    public String getBillingCardLast4() {
        return billingCardLast4;
    }

    public String getBillingConnectAcctId() {
        return billingConnectAcctId;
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

    public String getBillingPackageActivity() {
        return billingPackageActivity;
    }

    public Integer getBillingPackageCoachUserId() {
        return billingPackageCoachUserId;
    }

    public String getBillingPackageDiscount() {
        return billingPackageDiscount;
    }

    public Integer getBillingPackageId() {
        return billingPackageId;
    }

    public String getBillingPackageName() {
        return billingPackageName;
    }

    public String getBillingPackageTrainingLevel() {
        return billingPackageTrainingLevel;
    }

    public String getBillingPackageTrainingPeriod() {
        return billingPackageTrainingPeriod;
    }

    public String getBillingPackageType() {
        return billingPackageType;
    }

    public Integer getBillingPackageUserId() {
        return billingPackageUserId;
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

    public String getBilling_package_duration() {
        return billing_package_duration;
    }

    /**
     * May return -1 (key absent), null (explicit JSON null or setConsumed_unit(null)) or the sent
     * number, so callers should handle all three.
     */
    public Integer getConsumed_unit() {
        return consumed_unit;
    }

    public int getCount() {
        return count;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public Integer getPackageBillingId() {
        return packageBillingId;
    }

    public String getPackage_status() {
        return package_status;
    }

    public Integer getPurchased_unit() {
        return purchased_unit;
    }

    public int getRating_id() {
        return rating_id;
    }

    public String getUser_pic() {
        return user_pic;
    }

    /**
     * The setters assign their argument as given with no range or null checks, so a null here
     * replaces any earlier value.
     */
    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public void setActivity_pic(String activity_pic) {
        this.activity_pic = activity_pic;
    }

    public void setAvg(double avg) {
        this.avg = avg;
    }

    public void setBillingAmount(double billingAmount) {
        this.billingAmount = billingAmount;
    }

    public void setBillingApplicableFeeId(String billingApplicableFeeId) {
        this.billingApplicableFeeId = billingApplicableFeeId;
    }

    public void setBillingCardBrand(String billingCardBrand) {
        this.billingCardBrand = billingCardBrand;
    }

    public void setBillingCardLast4(String billingCardLast4) {
        this.billingCardLast4 = billingCardLast4;
    }

    public void setBillingConnectAcctId(String billingConnectAcctId) {
        this.billingConnectAcctId = billingConnectAcctId;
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

    public void setBillingPackageActivity(String billingPackageActivity) {
        this.billingPackageActivity = billingPackageActivity;
    }

    public void setBillingPackageCoachUserId(Integer billingPackageCoachUserId) {
        this.billingPackageCoachUserId = billingPackageCoachUserId;
    }

    public void setBillingPackageDiscount(String billingPackageDiscount) {
        this.billingPackageDiscount = billingPackageDiscount;
    }

    public void setBillingPackageId(Integer billingPackageId) {
        this.billingPackageId = billingPackageId;
    }

    public void setBillingPackageName(String billingPackageName) {
        this.billingPackageName = billingPackageName;
    }

    public void setBillingPackageTrainingLevel(String billingPackageTrainingLevel) {
        this.billingPackageTrainingLevel = billingPackageTrainingLevel;
    }

    public void setBillingPackageTrainingPeriod(String billingPackageTrainingPeriod) {
        this.billingPackageTrainingPeriod = billingPackageTrainingPeriod;
    }

    public void setBillingPackageType(String billingPackageType) {
        this.billingPackageType = billingPackageType;
    }

    public void setBillingPackageUserId(Integer billingPackageUserId) {
        this.billingPackageUserId = billingPackageUserId;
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

    public void setBilling_package_duration(String billing_package_duration) {
        this.billing_package_duration = billing_package_duration;
    }

    /**
     * Accepts null, which overwrites the -1 starting value.
     */
    public void setConsumed_unit(Integer consumed_unit) {
        this.consumed_unit = consumed_unit;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setPackageBillingId(Integer packageBillingId) {
        this.packageBillingId = packageBillingId;
    }

    public void setPackage_status(String package_status) {
        this.package_status = package_status;
    }

    public void setPurchased_unit(Integer purchased_unit) {
        this.purchased_unit = purchased_unit;
    }

    public void setRating_id(int rating_id) {
        this.rating_id = rating_id;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }
}
