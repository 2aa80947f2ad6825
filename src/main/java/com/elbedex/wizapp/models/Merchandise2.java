/*
 * Maps one merchandise listing from JSON, with each field bound by Gson to the key in its
 * annotation, including merchandies_id and merchandies_time, whose getters and setters keep that
 * spelling. Price and shipping weight are Strings, so callers must parse them before any
 * arithmetic. images starts as an empty ArrayList, so a listing sent without that key still yields
 * an empty list, while an explicit null in the JSON replaces it with null.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Merchandise2 {

    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    /**
     * Initialised so that getImages() returns an empty list instead of null when the key is
     * absent; setImages(null) undoes this.
     */
    @SerializedName("images")
    @Expose
    private List<String> images = new ArrayList<String>();
    @SerializedName("merchandies_id")
    @Expose
    private Integer merchandiesId;
    @SerializedName("merchandies_time")
    @Expose
    private String merchandiesTime;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A String, not a number, so a value such as "12.50" must be parsed before use, and nothing
     * here checks that it is numeric.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("serial_number")
    @Expose
    private String serialNumber;
    @SerializedName("shipping_weight")
    @Expose
    private String shippingWeight;
    /**
     * size_type and wear_size keep snake_case Java names, unlike the other fields, which is why
     * their accessors are getSize_type and getWear_size.
     */
    @SerializedName("size_type")
    @Expose
    private String size_type;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("user_pic")
    @Expose
    private String userPic;
    @SerializedName("wear_size")
    @Expose
    private String wear_size;

    public String getDescription() {
        return description;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes show up in this object.
     */
    public List<String> getImages() {
        return images;
    }

    public Integer getMerchandiesId() {
        return merchandiesId;
    }

    public String getMerchandiesTime() {
        return merchandiesTime;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getShippingWeight() {
        return shippingWeight;
    }

    public String getSize_type() {
        return size_type;
    }

    public String getType() {
        return type;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserPic() {
        return userPic;
    }

    public String getWear_size() {
        return wear_size;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Stores the given reference as is; null is accepted and makes later getImages() calls return
     * null.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setMerchandiesId(Integer merchandiesId) {
        this.merchandiesId = merchandiesId;
    }

    public void setMerchandiesTime(String merchandiesTime) {
        this.merchandiesTime = merchandiesTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setShippingWeight(String shippingWeight) {
        this.shippingWeight = shippingWeight;
    }

    public void setSize_type(String size_type) {
        this.size_type = size_type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public void setWear_size(String wear_size) {
        this.wear_size = wear_size;
    }
}
