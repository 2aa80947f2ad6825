/*
 * Holds one activity entry decoded from camelCase JSON keys. It has the same set of values as
 * MatchPreference, but because the key spelling differs, neither class can read the other's JSON.
 * InterestMetadata stores these as map values. Accessors only read or replace fields.
 */
package com.elbedex.wizapp.models.connections.linkup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivityItem implements Serializable {

    /**
     * The four string fields have no initializer and stay null when their key is absent.
     */
    @SerializedName("activityName")
    @Expose
    private String activityName;

    @SerializedName("activityPic")
    @Expose
    private String activityPic;

    @SerializedName("createdOn")
    @Expose
    private String createdOn;

    @SerializedName("updatedOn")
    @Expose
    private String updatedOn;

    /**
     * The five Integer fields start at 0, so with Gson's use of the implicit no-arg constructor, a
     * missing key reads back as 0 rather than null. An explicit JSON null still replaces the 0
     * with null, so unboxing can still throw.
     */
    @SerializedName("activityId")
    @Expose
    private Integer activityId = 0;

    @SerializedName("activityStatus")
    @Expose
    private Integer activityStatus = 0;

    @SerializedName("activityType")
    @Expose
    private Integer activityType = 0;

    @SerializedName("hasChild")
    @Expose
    private Integer hasChild = 0;

    @SerializedName("activeStatus")
    @Expose
    private Integer activeStatus = 0;

    public Integer getActiveStatus() {
        return activeStatus;
    }

    public Integer getActivityId() {
        return activityId;
    }

    /**
     * Reads the field through this, which behaves the same as the other getters that omit it.
     */
    public String getActivityName() {
        return this.activityName;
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
