/*
 * Describes one merchandise listing, with its ID, name, type, description, price, weight, serial
 * number, time and image list, plus a user's ID, first name and picture, bound from JSON keys.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Merchandise {

    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    /**
     * images starts null and stays null when the key is absent, so check it before reading the
     * first entry.
     */
    @SerializedName("images")
    @Expose
    private List<String> images = null;
    /**
     * The annotation string, not the Java name, decides the key, so merchandies_id and
     * merchandies_time must match the payload exactly; renaming the fields alone is harmless.
     */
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
     * Price and shipping weight are strings, so parse them before doing arithmetic; parsing the
     * price into a double loses exactness, since 0.1 has no exact binary form.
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
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * userId is an Integer, so an absent user_id reads as null, and unboxing it throws
     * NullPointerException.
     */
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("user_pic")
    @Expose
    private String userPic;

    public String getDescription() {
        return description;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Returns the stored list itself, so changes to it alter this object.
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

    public String getType() {
        return type;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Setters store values as given, with no checks.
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

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }
}
