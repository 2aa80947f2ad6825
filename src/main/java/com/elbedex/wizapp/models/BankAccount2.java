/*
 * Maps one bank account record, covering identifiers, holder details, bank details, status codes
 * and timestamps, from JSON keys to private fields with getters and setters.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankAccount2 {

    /**
     * Timestamps are kept as the raw strings sent, so any parsing or time-zone handling is left to
     * the caller.
     */
    @SerializedName("account_created_at")
    @Expose
    private String accountCreatedAt;
    @SerializedName("account_holder_name")
    @Expose
    private String accountHolderName;
    @SerializedName("account_holder_type")
    @Expose
    private String accountHolderType;
    /**
     * Status and ID fields use Integer, not int, so a missing key leaves null; unboxing such a
     * value, as in int s = getAccountKycStatus(), throws NullPointerException.
     */
    @SerializedName("account_kyc_status")
    @Expose
    private Integer accountKycStatus;
    /**
     * Kept as a String so leading zeros survive; as a number, "0042" would become 42.
     */
    @SerializedName("account_last4")
    @Expose
    private String accountLast4;
    /**
     * Compare these Integer codes with equals or after an explicit null check; == compares
     * references and can be false for equal values outside -128 to 127.
     */
    @SerializedName("account_status")
    @Expose
    private Integer accountStatus;
    @SerializedName("account_updated_at")
    @Expose
    private String accountUpdatedAt;
    @SerializedName("bank_account_id")
    @Expose
    private String bankAccountId;
    @SerializedName("bank_country")
    @Expose
    private String bankCountry;
    @SerializedName("bank_name")
    @Expose
    private String bankName;
    /**
     * coach_account_id and coach_user_id are separate Integer keys, and either can be null without
     * the other.
     */
    @SerializedName("coach_account_id")
    @Expose
    private Integer coachAccountId;
    @SerializedName("coach_user_id")
    @Expose
    private Integer coachUserId;
    /**
     * The routing number is text for the same reason as the last four digits: numeric parsing
     * would drop leading zeros.
     */
    @SerializedName("routing_no")
    @Expose
    private String routingNo;
    @SerializedName("stripe_account_id")
    @Expose
    private String stripeAccountId;

    public String getAccountCreatedAt() {
        return accountCreatedAt;
    }

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public String getAccountHolderType() {
        return accountHolderType;
    }

    public Integer getAccountKycStatus() {
        return accountKycStatus;
    }

    public String getAccountLast4() {
        return accountLast4;
    }

    public Integer getAccountStatus() {
        return accountStatus;
    }

    public String getAccountUpdatedAt() {
        return accountUpdatedAt;
    }

    public String getBankAccountId() {
        return bankAccountId;
    }

    public String getBankCountry() {
        return bankCountry;
    }

    public String getBankName() {
        return bankName;
    }

    public Integer getCoachAccountId() {
        return coachAccountId;
    }

    public Integer getCoachUserId() {
        return coachUserId;
    }

    public String getRoutingNo() {
        return routingNo;
    }

    public String getStripeAccountId() {
        return stripeAccountId;
    }

    /**
     * Setters store each value as given, with no validation or formatting.
     */
    public void setAccountCreatedAt(String accountCreatedAt) {
        this.accountCreatedAt = accountCreatedAt;
    }

    public void setAccountHolderName(String accountHolderName) {
        this.accountHolderName = accountHolderName;
    }

    public void setAccountHolderType(String accountHolderType) {
        this.accountHolderType = accountHolderType;
    }

    public void setAccountKycStatus(Integer accountKycStatus) {
        this.accountKycStatus = accountKycStatus;
    }

    public void setAccountLast4(String accountLast4) {
        this.accountLast4 = accountLast4;
    }

    public void setAccountStatus(Integer accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setAccountUpdatedAt(String accountUpdatedAt) {
        this.accountUpdatedAt = accountUpdatedAt;
    }

    public void setBankAccountId(String bankAccountId) {
        this.bankAccountId = bankAccountId;
    }

    public void setBankCountry(String bankCountry) {
        this.bankCountry = bankCountry;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCoachAccountId(Integer coachAccountId) {
        this.coachAccountId = coachAccountId;
    }

    public void setCoachUserId(Integer coachUserId) {
        this.coachUserId = coachUserId;
    }

    public void setRoutingNo(String routingNo) {
        this.routingNo = routingNo;
    }

    public void setStripeAccountId(String stripeAccountId) {
        this.stripeAccountId = stripeAccountId;
    }
}
