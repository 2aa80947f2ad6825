/*
 * Describes one user with billing packages, holding an ID, first and last name, picture and a list
 * of BillingPackageRecord entries, bound from JSON keys with getters and setters.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageUser {

    /**
     * Integer, so a missing billing_package_user_id leaves null rather than 0.
     */
    @SerializedName("billing_package_user_id")
    @Expose
    private Integer billingPackageUserId;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    /**
     * packageData starts null and stays null when package_data is absent, so a user whose payload
     * lacks the key differs from one with an empty list.
     */
    @SerializedName("package_data")
    @Expose
    private List<BillingPackageRecord> packageData = null;
    @SerializedName("user_pic")
    @Expose
    private String userPic;

    public Integer getBillingPackageUserId() {
        return billingPackageUserId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public List<BillingPackageRecord> getPackageData() {
        return packageData;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setBillingPackageUserId(Integer billingPackageUserId) {
        this.billingPackageUserId = billingPackageUserId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Replaces the whole list; the caller's list is stored, not copied.
     */
    public void setPackageData(List<BillingPackageRecord> packageData) {
        this.packageData = packageData;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }
}
