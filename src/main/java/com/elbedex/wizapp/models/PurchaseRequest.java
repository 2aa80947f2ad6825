/*
 * Describes a purchase as a flat set of values: activity name, coach user id, package and billing
 * ids, purchased and consuming unit counts, device token and type, role, status, type, user id,
 * name, picture and message. Gson maps each field to the camelCase key in its @SerializedName,
 * both when writing the request and when reading it. Numbers are boxed Integer, so any field left
 * unset stays null, and default Gson omits null fields from the JSON it writes.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PurchaseRequest {

    /**
     * activityName has a getter but no setter, so a request built in code keeps it null unless
     * Gson fills it from JSON.
     */
    @SerializedName("activityName")
    @Expose
    private String activityName;
    @SerializedName("coachUserId")
    @Expose
    private Integer coachUserId;
    @SerializedName("consumingUnit")
    @Expose
    private Integer consumingUnit;
    @SerializedName("deviceToken")
    @Expose
    private String deviceToken;
    @SerializedName("deviceType")
    @Expose
    private String deviceType;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("packageId")
    @Expose
    private Integer packageId;
    @SerializedName("packageBillingId")
    @Expose
    private Integer package_billing_id;
    /**
     * purchasedUnit and consumingUnit are separate counts; this class never relates or checks
     * them, so any rule between them has to be kept by the caller.
     */
    @SerializedName("purchasedUnit")
    @Expose
    private Integer purchasedUnit;
    /**
     * role, status and type are bare Integer codes; their allowed values are not defined in this
     * class.
     */
    @SerializedName("role")
    @Expose
    private Integer role;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("type")
    @Expose
    private Integer type;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("userPic")
    @Expose
    private String userPic;

    public String getActivityName() {
        return activityName;
    }

    public Integer getCoachUserId() {
        return coachUserId;
    }

    public Integer getConsumingUnit() {
        return consumingUnit;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public Integer getPackageId() {
        return packageId;
    }

    public Integer getPackage_billing_id() {
        return package_billing_id;
    }

    public Integer getPurchasedUnit() {
        return purchasedUnit;
    }

    public Integer getRole() {
        return role;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getType() {
        return type;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setCoachUserId(Integer coachUserId) {
        this.coachUserId = coachUserId;
    }

    public void setConsumingUnit(Integer consumingUnit) {
        this.consumingUnit = consumingUnit;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageId(Integer packageId) {
        this.packageId = packageId;
    }

    public void setPackage_billing_id(Integer package_billing_id) {
        this.package_billing_id = package_billing_id;
    }

    public void setPurchasedUnit(Integer purchasedUnit) {
        this.purchasedUnit = purchasedUnit;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

}
