/*
 * Holds one activity package record bound from JSON: group and activity names and ids, a photo id,
 * a custom linkup name and two numeric package ids. Each field carries its JSON key in
 * @SerializedName, and @Expose keeps it included when Gson is built to skip unexposed fields.
 * Plain getters and setters give read and write access; no method checks or derives values.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivityPackage {


    @SerializedName("group_name")
    @Expose
    private String groupName;
    @SerializedName("group_id")
    @Expose
    private String groupId;
    @SerializedName("activity_name")
    @Expose
    private String activityName;
    @SerializedName("activity_id")
    @Expose
    private String activityId;

    /**
     * Primitive int, so a photo_id that is missing or null in the JSON leaves this at 0.
     */
    @SerializedName("photo_id")
    @Expose
    private int photoId;

    @SerializedName("linkup_custom_name")
    @Expose
    private String linkupCustomName;


    /**
     * Starts at 0, so a response that omits package_id reads back 0 rather than null; an explicit
     * JSON null still replaces it with null.
     */
    @SerializedName("package_id")
    @Expose
    private Integer package_id = 0;

    @SerializedName("package_billing_id")
    @Expose
    private Integer package_billing_id;



    public ActivityPackage() {
    }



    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getLinkupCustomName() {
        return linkupCustomName;
    }

    /**
     * Reads the same field as getPackage_billing_id, so both names always return one value.
     */
    public Integer getNotification_payload() { return package_billing_id; }

    public Integer getPackage_billing_id() { return package_billing_id; }

    public Integer getPackage_id() { return package_id; }

    public int getPhotoId() {
        return photoId;
    }


    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setLinkupCustomName(String linkupCustomName) {
        this.linkupCustomName = linkupCustomName;
    }

    /**
     * Writes package_billing_id, so a later setPackage_billing_id call overwrites what this
     * stored, and the reverse.
     */
    public void setNotification_payload(Integer notification_payload) { this.package_billing_id = notification_payload; }

    public void setPackage_billing_id(Integer package_billing_id) { this.package_billing_id = package_billing_id; }

    public void setPackage_id(Integer package_id) { this.package_id = package_id; }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }



}
