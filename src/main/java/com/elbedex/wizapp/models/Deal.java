/*
 * Describes one deal bound from JSON: its name, descriptions, image, prices, discount percentage,
 * quantity, status, website and dates, plus a user id, first name, last name and picture. Each
 * field is tied to a snake_case key through @SerializedName, and @Expose keeps it when Gson
 * excludes unexposed fields. Getters and setters copy values in and out unchanged; nothing here
 * computes a price or checks an expiry.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Deal {

    @SerializedName("deal_created_on")
    @Expose
    private String dealCreatedOn;
    @SerializedName("deal_description")
    @Expose
    private String dealDescription;
    /**
     * Prices, percentage and quantity arrive as Strings, so any arithmetic on them needs parsing
     * first, and a non-numeric value would fail at that point rather than here.
     */
    @SerializedName("deal_discount_price")
    @Expose
    private String dealDiscountPrice;
    /**
     * Expiry and creation dates stay as the raw strings from the JSON.
     */
    @SerializedName("deal_expire_on")
    @Expose
    private String dealExpireOn;
    @SerializedName("deal_id")
    @Expose
    private Integer dealId;
    @SerializedName("deal_image")
    @Expose
    private String dealImage;
    @SerializedName("deal_name")
    @Expose
    private String dealName;
    /**
     * The Java name mirrors the JSON key deal_orignal_price exactly; renaming the field is
     * harmless only while the annotation keeps that key.
     */
    @SerializedName("deal_orignal_price")
    @Expose
    private String dealOrignalPrice;
    @SerializedName("deal_percentage")
    @Expose
    private String dealPercentage;
    @SerializedName("deal_quantity")
    @Expose
    private String dealQuantity;
    @SerializedName("deal_short_description")
    @Expose
    private String dealShortDescription;
    /**
     * Boxed Integer, so a response without deal_status leaves null, and unboxing it would throw a
     * NullPointerException.
     */
    @SerializedName("deal_status")
    @Expose
    private Integer dealStatus;
    @SerializedName("deal_user_id")
    @Expose
    private Integer deal_user_id;
    @SerializedName("deal_website")
    @Expose
    private String deal_website;
    /**
     * first_name, last_name and user_pic are flat keys on the deal object itself, read alongside
     * deal_user_id rather than from a nested object.
     */
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String last_name;
    @SerializedName("user_pic")
    @Expose
    private String user_pic;

    public String getDealCreatedOn() {
        return dealCreatedOn;
    }

    public void setDealCreatedOn(String dealCreatedOn) {
        this.dealCreatedOn = dealCreatedOn;
    }

    public String getDealDescription() {
        return dealDescription;
    }

    public void setDealDescription(String dealDescription) {
        this.dealDescription = dealDescription;
    }

    public String getDealDiscountPrice() {
        return dealDiscountPrice;
    }

    public void setDealDiscountPrice(String dealDiscountPrice) {
        this.dealDiscountPrice = dealDiscountPrice;
    }

    public String getDealExpireOn() {
        return dealExpireOn;
    }

    public void setDealExpireOn(String dealExpireOn) {
        this.dealExpireOn = dealExpireOn;
    }

    public Integer getDealId() {
        return dealId;
    }

    public void setDealId(Integer dealId) {
        this.dealId = dealId;
    }

    public String getDealImage() {
        return dealImage;
    }

    public void setDealImage(String dealImage) {
        this.dealImage = dealImage;
    }

    public String getDealName() {
        return dealName;
    }

    public void setDealName(String dealName) {
        this.dealName = dealName;
    }

    public String getDealOrignalPrice() {
        return dealOrignalPrice;
    }

    public void setDealOrignalPrice(String dealOrignalPrice) {
        this.dealOrignalPrice = dealOrignalPrice;
    }

    public String getDealPercentage() {
        return dealPercentage;
    }

    public void setDealPercentage(String dealPercentage) {
        this.dealPercentage = dealPercentage;
    }

    public String getDealQuantity() {
        return dealQuantity;
    }

    public void setDealQuantity(String dealQuantity) {
        this.dealQuantity = dealQuantity;
    }

    public String getDealShortDescription() {
        return dealShortDescription;
    }

    public void setDealShortDescription(String dealShortDescription) {
        this.dealShortDescription = dealShortDescription;
    }

    public Integer getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(Integer dealStatus) {
        this.dealStatus = dealStatus;
    }

    public Integer getDeal_user_id() {
        return deal_user_id;
    }

    public void setDeal_user_id(Integer deal_user_id) {
        this.deal_user_id = deal_user_id;
    }

    public String getDeal_website() {
        return deal_website;
    }

    public void setDeal_website(String deal_website) {
        this.deal_website = deal_website;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }
}
