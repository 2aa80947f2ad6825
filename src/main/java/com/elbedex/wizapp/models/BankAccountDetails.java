/*
 * Holds bank routing and account identifiers for several national formats as boxed integers mapped
 * to JSON keys, each with a plain getter and setter. The constructor sets every field to 0, so a
 * new instance reads 0 rather than null for any field not later assigned.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankAccountDetails {

    /**
     * The upper-case JSON keys "BSB" and "IBAN" are matched exactly, so a key spelled in lower
     * case in the payload would not fill these fields.
     */
    @SerializedName("BSB")
    @Expose
    private Integer bSB;
    @SerializedName("account_number")
    @Expose
    private Integer accountNumber;
    @SerializedName("IBAN")
    @Expose
    private Integer iBAN;
    @SerializedName("transit_number")
    @Expose
    private Integer transitNumber;
    @SerializedName("institution_number")
    @Expose
    private Integer institutionNumber;
    @SerializedName("clearing_code")
    @Expose
    private Integer clearingCode;
    @SerializedName("branch_code")
    @Expose
    private Integer branchCode;
    @SerializedName("bank_code")
    @Expose
    private Integer bankCode;
    @SerializedName("routing_number")
    @Expose
    private Integer routingNumber;

    public Integer getAccountNumber() {
        return accountNumber;
    }

    public Integer getBSB() {
        return bSB;
    }

    public Integer getBankCode() {
        return bankCode;
    }

    public Integer getBranchCode() {
        return branchCode;
    }

    public Integer getClearingCode() {
        return clearingCode;
    }

    public Integer getIBAN() {
        return iBAN;
    }

    public Integer getInstitutionNumber() {
        return institutionNumber;
    }

    public Integer getRoutingNumber() {
        return routingNumber;
    }

    public Integer getTransitNumber() {
        return transitNumber;
    }

    /**
     * Setters store the value as given, including null, which replaces the 0 default.
     */
    public void setAccountNumber(Integer accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setBSB(Integer bSB) {
        this.bSB = bSB;
    }

    public void setBankCode(Integer bankCode) {
        this.bankCode = bankCode;
    }

    public void setBranchCode(Integer branchCode) {
        this.branchCode = branchCode;
    }

    public void setClearingCode(Integer clearingCode) {
        this.clearingCode = clearingCode;
    }

    public void setIBAN(Integer iBAN) {
        this.iBAN = iBAN;
    }

    public void setInstitutionNumber(Integer institutionNumber) {
        this.institutionNumber = institutionNumber;
    }

    public void setRoutingNumber(Integer routingNumber) {
        this.routingNumber = routingNumber;
    }

    public void setTransitNumber(Integer transitNumber) {
        this.transitNumber = transitNumber;
    }

    /**
     * Zero marks an identifier that has no value. When a JSON library builds the object through
     * this constructor, keys missing from the payload keep 0.
     */
    public BankAccountDetails() {
        this.bSB = 0;
        this.accountNumber = 0;
        this.iBAN = 0;
        this.transitNumber = 0;
        this.institutionNumber = 0;
        this.clearingCode = 0;
        this.branchCode = 0;
        this.bankCode = 0;
        this.routingNumber = 0;
    }
}
