/*
 * Pairs an activity id with a receiving user's id, serialized under camelCase keys. The only
 * constructor takes both values.
 */
package com.elbedex.wizapp.models.connections.linkup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivityReceived implements Serializable {
    @SerializedName("activityId")
    @Expose
    private Integer activityId;

    @SerializedName("userReceivedId")
    @Expose
    private Integer userReceivedId;

    /**
     * Because there is no no-arg constructor, Gson creates instances without running any
     * constructor when decoding. Fields missing from the JSON then stay null rather than receiving
     * this constructor's arguments.
     */
    public ActivityReceived(Integer activityId, Integer userReceivedId) {
        this.activityId = activityId;
        this.userReceivedId = userReceivedId;
    }

    public Integer getActivityId() {
        return activityId;
    }

    public Integer getUserReceivedId() {
        return userReceivedId;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public void setUserReceivedId(Integer userReceivedId) {
        this.userReceivedId = userReceivedId;
    }
}
