/*
 * Describes one brand entry, with its ID, name, logo, type, status, creation time and selected
 * value, bound from JSON keys with getters and setters.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Brand {

    /**
     * The creation time stays an unparsed string exactly as received.
     */
    @SerializedName("brand_created_on")
    @Expose
    private String brandCreatedOn;
    /**
     * Integer rather than int, so an absent brand_id reads as null and must be checked before
     * unboxing.
     */
    @SerializedName("brand_id")
    @Expose
    private Integer brandId;
    @SerializedName("brand_logo")
    @Expose
    private String brandLogo;
    @SerializedName("brand_name")
    @Expose
    private String brandName;
    @SerializedName("brand_status")
    @Expose
    private Integer brandStatus;
    @SerializedName("brand_type")
    @Expose
    private String brandType;
    /**
     * selected is an Integer code; test it with equals, or with intValue after a null check, since
     * == on two Integer objects compares references.
     */
    @SerializedName("selected")
    @Expose
    private Integer selected;

    public String getBrandCreatedOn() {
        return brandCreatedOn;
    }

    public Integer getBrandId() {
        return brandId;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public String getBrandName() {
        return brandName;
    }

    public Integer getBrandStatus() {
        return brandStatus;
    }

    public String getBrandType() {
        return brandType;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setBrandCreatedOn(String brandCreatedOn) {
        this.brandCreatedOn = brandCreatedOn;
    }

    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBrandStatus(Integer brandStatus) {
        this.brandStatus = brandStatus;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    /**
     * Setting selected only changes this object.
     */
    public void setSelected(Integer selected) {
        this.selected = selected;
    }
}
