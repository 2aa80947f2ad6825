/*
 * Holds one interest entry from an InterestPage under camelCase JSON keys, with the involved ids,
 * a like status, and creation, update and deletion timestamps. Accessors only read or replace
 * fields.
 */
package com.elbedex.wizapp.models.connections.linkup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InterestRecord implements Serializable {
    /**
     * All five string fields stay exactly as the JSON gives them, and nothing here parses dates or
     * restricts likeStatus to any set of values. Each one is null when its key is absent.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;

    @SerializedName("likeStatus")
    @Expose
    private String likeStatus;

    /**
     * The two deletion dates are separate fields for the received and sent sides, and the class
     * sets or reads each one on its own.
     */
    @SerializedName("requestReceivedDeletedDate")
    @Expose
    private String requestReceivedDeletedDate;

    @SerializedName("requestSentDeletedDate")
    @Expose
    private String requestSentDeletedDate;

    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;

    /**
     * The four id fields start at 0, so through Gson's use of the implicit no-arg constructor, a
     * missing id reads back as 0 rather than null. An explicit JSON null still sets null.
     */
    @SerializedName("interestedId")
    @Expose
    private Integer interestedId = 0;

    @SerializedName("userId")
    @Expose
    private Integer userId = 0;

    @SerializedName("friendId")
    @Expose
    private Integer friendId = 0;

    /**
     * activityId is kept here as a bare integer. Any lookup into InterestMetadata's activity map,
     * which is keyed by strings, would need it converted first.
     */
    @SerializedName("activityId")
    @Expose
    private Integer activityId = 0;

    public Integer getActivityId() {
        return activityId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getFriendId() {
        return friendId;
    }

    public Integer getInterestedId() {
        return interestedId;
    }

    public String getLikeStatus() {
        return likeStatus;
    }

    public String getRequestReceivedDeletedDate() {
        return requestReceivedDeletedDate;
    }

    public String getRequestSentDeletedDate() {
        return requestSentDeletedDate;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFriendId(Integer friendId) {
        this.friendId = friendId;
    }

    public void setInterestedId(Integer interestedId) {
        this.interestedId = interestedId;
    }

    public void setLikeStatus(String likeStatus) {
        this.likeStatus = likeStatus;
    }

    public void setRequestReceivedDeletedDate(String requestReceivedDeletedDate) {
        this.requestReceivedDeletedDate = requestReceivedDeletedDate;
    }

    public void setRequestSentDeletedDate(String requestSentDeletedDate) {
        this.requestSentDeletedDate = requestSentDeletedDate;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
