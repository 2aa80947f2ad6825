/*
 * Carries one activity preference as Gson maps it from snake_case JSON keys, and each getter and
 * setter only reads or writes its own field. MatchUser holds lists of these under
 * matched_preferences and user_preferences. No field has an initializer, so any key missing from
 * the JSON stays null. The Integer getters can therefore return null rather than 0, and unboxing
 * one into an int without a check throws NullPointerException.
 */
package com.elbedex.wizapp.models.connections;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MatchPreference implements Serializable {
    @SerializedName("active_status")
    @Expose
    private Integer activeStatus;

    @SerializedName("activity_id")
    @Expose
    private Integer activityId;

    @SerializedName("activity_name")
    @Expose
    private String activityName;

    @SerializedName("activity_pic")
    @Expose
    private String activityPic;

    /**
     * The status, type and has_child values are kept as the raw integers from the JSON, and
     * nothing here checks their range.
     */
    @SerializedName("activity_status")
    @Expose
    private Integer activityStatus;

    @SerializedName("activity_type")
    @Expose
    private Integer activityType;

    /**
     * created_on and updated_on stay as the raw JSON strings, and nothing in this class parses or
     * validates them.
     */
    @SerializedName("created_on")
    @Expose
    private String createdOn;

    @SerializedName("has_child")
    @Expose
    private Integer hasChild;

    @SerializedName("updated_on")
    @Expose
    private String updatedOn;

    public Integer getActiveStatus() {
        return activeStatus;
    }

    public Integer getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityPic() {
        return activityPic;
    }

    public Integer getActivityStatus() {
        return activityStatus;
    }

    public Integer getActivityType() {
        return activityType;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public Integer getHasChild() {
        return hasChild;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setActiveStatus(Integer activeStatus) {
        this.activeStatus = activeStatus;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityPic(String activityPic) {
        this.activityPic = activityPic;
    }

    public void setActivityStatus(Integer activityStatus) {
        this.activityStatus = activityStatus;
    }

    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setHasChild(Integer hasChild) {
        this.hasChild = hasChild;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }
}
