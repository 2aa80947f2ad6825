/*
 * Maps a card object from a JSON payload: brand, country, expiry month and year, fingerprint,
 * funding, id, last four digits, metadata, and address, check and tokenization fields. Each
 * SerializedName fixes the field's snake_case key. Fields typed Object accept whatever JSON shape
 * arrives, so callers must test the runtime type before use. The class has only accessors and
 * mutators, with no logic.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentCard2 {

    @SerializedName("address_city")
    @Expose
    private Object addressCity;
    @SerializedName("address_country")
    @Expose
    private Object addressCountry;
    @SerializedName("address_line1")
    @Expose
    private Object addressLine1;
    /**
     * The check results are Object too, so compare them with instanceof or toString rather than by
     * casting to String blindly.
     */
    @SerializedName("address_line1_check")
    @Expose
    private Object addressLine1Check;
    @SerializedName("address_line2")
    @Expose
    private Object addressLine2;
    @SerializedName("address_state")
    @Expose
    private Object addressState;
    @SerializedName("address_zip")
    @Expose
    private Object addressZip;
    @SerializedName("address_zip_check")
    @Expose
    private Object addressZipCheck;
    @SerializedName("brand")
    @Expose
    private String brand;
    @SerializedName("country")
    @Expose
    private String country;
    /**
     * Could arrive as a plain id string or as a nested object. Both fit Object, and the getter
     * returns whichever was parsed.
     */
    @SerializedName("customer")
    @Expose
    private Object customer;
    @SerializedName("cvc_check")
    @Expose
    private Object cvcCheck;
    /**
     * Unlike last4 below, this is Object, so a caller wanting text must convert it.
     */
    @SerializedName("dynamic_last4")
    @Expose
    private Object dynamicLast4;
    /**
     * Boxed and unchecked: null when absent, and no 1 to 12 range is enforced here.
     */
    @SerializedName("exp_month")
    @Expose
    private Integer expMonth;
    /**
     * Boxed and unvalidated. Unboxing a missing value into int throws NullPointerException.
     */
    @SerializedName("exp_year")
    @Expose
    private Integer expYear;
    @SerializedName("fingerprint")
    @Expose
    private String fingerprint;
    @SerializedName("funding")
    @Expose
    private String funding;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Kept as a String so that leading zeros survive: "0042" stays "0042", where an int would read
     * 42.
     */
    @SerializedName("last4")
    @Expose
    private String last4;
    /**
     * Parsed into EmptyRecordTwo. Gson drops any JSON keys that type has no field for.
     */
    @SerializedName("metadata")
    @Expose
    private EmptyRecordTwo metadata;
    @SerializedName("name")
    @Expose
    private Object name;
    /**
     * The JSON key is literally "object", and getObject returns that string, not this card
     * instance.
     */
    @SerializedName("object")
    @Expose
    private String object;
    /**
     * Object-typed; it may be null or any JSON value.
     */
    @SerializedName("tokenization_method")
    @Expose
    private Object tokenizationMethod;

    public Object getAddressCity() {
        return addressCity;
    }

    public Object getAddressCountry() {
        return addressCountry;
    }

    public Object getAddressLine1() {
        return addressLine1;
    }

    public Object getAddressLine1Check() {
        return addressLine1Check;
    }

    public Object getAddressLine2() {
        return addressLine2;
    }

    public Object getAddressState() {
        return addressState;
    }

    public Object getAddressZip() {
        return addressZip;
    }

    public Object getAddressZipCheck() {
        return addressZipCheck;
    }

    public String getBrand() {
        return brand;
    }

    public String getCountry() {
        return country;
    }

    public Object getCustomer() {
        return customer;
    }

    public Object getCvcCheck() {
        return cvcCheck;
    }

    public Object getDynamicLast4() {
        return dynamicLast4;
    }

    public Integer getExpMonth() {
        return expMonth;
    }

    public Integer getExpYear() {
        return expYear;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public String getFunding() {
        return funding;
    }

    public String getId() {
        return id;
    }

    public String getLast4() {
        return last4;
    }

    public EmptyRecordTwo getMetadata() {
        return metadata;
    }

    public Object getName() {
        return name;
    }

    public String getObject() {
        return object;
    }

    public Object getTokenizationMethod() {
        return tokenizationMethod;
    }

    /**
     * Accepts any Object. When serialized, Gson writes it according to its runtime type, so a map
     * here becomes a nested JSON object.
     */
    public void setAddressCity(Object addressCity) {
        this.addressCity = addressCity;
    }

    public void setAddressCountry(Object addressCountry) {
        this.addressCountry = addressCountry;
    }

    public void setAddressLine1(Object addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine1Check(Object addressLine1Check) {
        this.addressLine1Check = addressLine1Check;
    }

    public void setAddressLine2(Object addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setAddressState(Object addressState) {
        this.addressState = addressState;
    }

    public void setAddressZip(Object addressZip) {
        this.addressZip = addressZip;
    }

    public void setAddressZipCheck(Object addressZipCheck) {
        this.addressZipCheck = addressZipCheck;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCustomer(Object customer) {
        this.customer = customer;
    }

    public void setCvcCheck(Object cvcCheck) {
        this.cvcCheck = cvcCheck;
    }

    public void setDynamicLast4(Object dynamicLast4) {
        this.dynamicLast4 = dynamicLast4;
    }

    public void setExpMonth(Integer expMonth) {
        this.expMonth = expMonth;
    }

    public void setExpYear(Integer expYear) {
        this.expYear = expYear;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setFunding(String funding) {
        this.funding = funding;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLast4(String last4) {
        this.last4 = last4;
    }

    /**
     * Replaces the nested metadata holder wholesale; null is accepted.
     */
    public void setMetadata(EmptyRecordTwo metadata) {
        this.metadata = metadata;
    }

    public void setName(Object name) {
        this.name = name;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setTokenizationMethod(Object tokenizationMethod) {
        this.tokenizationMethod = tokenizationMethod;
    }

}
