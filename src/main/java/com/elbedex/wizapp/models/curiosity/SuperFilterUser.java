/*
 * Serializable Gson model of one user entry in a SuperFilterContent page. Its profile fields are
 * read from the camelCase JSON keys in each @SerializedName, and all accessors store and return
 * values unchanged.
 */
package com.elbedex.wizapp.models.curiosity;

import com.elbedex.wizapp.models.preferences.CareerInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuperFilterUser implements Serializable {

    /**
     * Boxed, like ageVisibility, userId and distance, so each is null when its key is missing;
     * unboxing one of them then throws NullPointerException.
     */
    @SerializedName("age")
    @Expose
    private Integer age;
    @SerializedName("ageVisibility")
    @Expose
    private Integer ageVisibility;
    /**
     * Kept as the Double that was sent; no unit conversion or rounding is applied here.
     */
    @SerializedName("distance")
    @Expose
    private Double distance;
    /**
     * Kept as text alongside age; neither value is computed from the other here.
     */
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    /**
     * Raw string; nothing here checks it against a fixed set of values.
     */
    @SerializedName("friendStatus")
    @Expose
    private String friendStatus;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    /**
     * Starts as a new CareerInfo, so a missing "userNetworks" key leaves an empty object rather
     * than null. Java serialization of this user also needs CareerInfo to be Serializable, or
     * writing it throws NotSerializableException.
     */
    @SerializedName("userNetworks")
    @Expose
    private CareerInfo userNetworks = new CareerInfo();
    @SerializedName("userPic")
    @Expose
    private String userPic;

    public Integer getAge() {
        return age;
    }

    public Integer getAgeVisibility() {
        return ageVisibility;
    }

    public Double getDistance() {
        return distance;
    }

    public String getDob() {
        return dob;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFriendStatus() {
        return friendStatus;
    }

    public String getLastName() {
        return lastName;
    }

    public Integer getUserId() {
        return userId;
    }

    public CareerInfo getUserNetworks() {
        return userNetworks;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAgeVisibility(Integer ageVisibility) {
        this.ageVisibility = ageVisibility;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFriendStatus(String friendStatus) {
        this.friendStatus = friendStatus;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserNetworks(CareerInfo userNetworks) {
        this.userNetworks = userNetworks;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }
}
