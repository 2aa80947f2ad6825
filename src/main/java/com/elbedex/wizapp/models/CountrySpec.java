/*
 * Holds one country entry from a JSON list: its name, default currency and id, required bank
 * account details, currency lists and a verification_fields object, plus a selected flag. Fields
 * are bound to keys by SerializedName and Expose, and the accessors only read and replace them.
 * CountrySpecList wraps a list of these entries. setSelected changes the flag on one entry only;
 * nothing here clears it on the others.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONObject;

public class CountrySpec {

    @SerializedName("country_name")
    @Expose
    private String countryName;
    @SerializedName("default_currency")
    @Expose
    private String defaultCurrency;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Declared as BankAccountDetails, so the info_required JSON object is mapped onto that class;
     * it stays null when the key is absent.
     */
    @SerializedName("info_required")
    @Expose
    private BankAccountDetails info_required = null;
    @SerializedName("object")
    @Expose
    private String object;
    /**
     * The currency fields have two shapes: bank account currencies map onto a CurrencyList object,
     * while the other two currency fields are plain lists of strings.
     */
    @SerializedName("supported_bank_account_currencies")
    @Expose
    private CurrencyList supportedBankAccountCurrencies;
    @SerializedName("supported_currencies")
    @Expose
    private List<String> supported_currencies;
    @SerializedName("supported_payment_currencies")
    @Expose
    private List<String> supported_payment_currencies = null;
    /**
     * Held as an org.json JSONObject; the getter hands back this same instance, so changes made
     * through it alter this object.
     */
    @SerializedName("verification_fields")
    @Expose
    private JSONObject verification_fields;
    /**
     * Primitive boolean defaulting to false. Because it is annotated, Gson also writes it out and
     * reads it back under the key selected.
     */
    @SerializedName("selected")
    @Expose
    private boolean selected = false;


    public String getCountryName() {
        return countryName;
    }

    public String getDefaultCurrency() {
        return defaultCurrency;
    }

    public String getId() {
        return id;
    }

    public BankAccountDetails getInfo_required() {
        return info_required;
    }

    public String getObject() {
        return object;
    }

    public CurrencyList getSupportedBankAccountCurrencies() {
        return supportedBankAccountCurrencies;
    }

    public List<String> getSupported_currencies() {
        return supported_currencies;
    }

    public List<String> getSupported_payment_currencies() {
        return supported_payment_currencies;
    }

    public JSONObject getVerification_fields() {
        return verification_fields;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setDefaultCurrency(String defaultCurrency) {
        this.defaultCurrency = defaultCurrency;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfo_required(BankAccountDetails info_required) {
        this.info_required = info_required;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSupportedBankAccountCurrencies(CurrencyList supportedBankAccountCurrencies) {
        this.supportedBankAccountCurrencies = supportedBankAccountCurrencies;
    }

    public void setSupported_currencies(List<String> supported_currencies) {
        this.supported_currencies = supported_currencies;
    }

    public void setSupported_payment_currencies(List<String> supported_payment_currencies) {
        this.supported_payment_currencies = supported_payment_currencies;
    }

    public void setVerification_fields(JSONObject verification_fields) {
        this.verification_fields = verification_fields;
    }
}
