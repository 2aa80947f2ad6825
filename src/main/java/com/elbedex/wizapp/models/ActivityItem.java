/*
 * Holds one activity record bound to JSON keys by SerializedName and Expose; the accessors only
 * read or replace fields. It implements Serializable, and all three fields (an Integer and two
 * Strings) are themselves serializable, so an instance can go through Java serialization whole.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivityItem implements Serializable {

    /**
     * Boxed Integer, so it stays null when the key is absent instead of reading as 0.
     */
    @SerializedName("activity_id")
    @Expose
    private Integer activityId;
    @SerializedName("activity_name")
    @Expose
    private String activityName;
    @SerializedName("activity_pic")
    @Expose
    private String activityPic;

    public Integer getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityPic() {
        return activityPic;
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

}
