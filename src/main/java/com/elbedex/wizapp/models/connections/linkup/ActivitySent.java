/*
 * Pairs an activity id with a sending user's id under camelCase JSON keys, and mirrors
 * ActivityReceived.
 */
package com.elbedex.wizapp.models.connections.linkup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivitySent implements Serializable {
    @SerializedName("activityId")
    @Expose
    private Integer activityId;

    @SerializedName("userSentId")
    @Expose
    private Integer userSentId;

    /**
     * Gson has no no-arg constructor to call here, so on decoding it skips this constructor.
     * Absent keys leave the fields null.
     */
    public ActivitySent(Integer activityId, Integer userSentId) {
        this.activityId = activityId;
        this.userSentId = userSentId;
    }

    public Integer getActivityId() {
        return activityId;
    }

    public Integer getUserSentId() {
        return userSentId;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public void setUserSentId(Integer userSentId) {
        this.userSentId = userSentId;
    }
}
