/*
 * Models a balance object with available and pending lists, a list of bank accounts and an object
 * type string, each bound to its JSON key.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Balance {

    /**
     * The lists start null and remain null when their key is absent, so callers must tell a
     * missing list from an empty one.
     */
    @SerializedName("available")
    @Expose
    private List<ChargeParams> available = null;
    @SerializedName("bank_account")
    @Expose
    private List<BankAccount2> bankAccount = null;
    @SerializedName("object")
    @Expose
    private String object;
    @SerializedName("pending")
    @Expose
    private List<Payment> pending = null;

    public List<ChargeParams> getAvailable() {
        return available;
    }

    public List<BankAccount2> getBankAccount() {
        return bankAccount;
    }

    public String getObject() {
        return object;
    }

    public List<Payment> getPending() {
        return pending;
    }

    public void setAvailable(List<ChargeParams> available) {
        this.available = available;
    }

    public void setBankAccount(List<BankAccount2> bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setPending(List<Payment> pending) {
        this.pending = pending;
    }
}
