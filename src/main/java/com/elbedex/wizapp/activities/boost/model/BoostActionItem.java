/*
 * Holds one boost entry as Gson builds it from JSON: ids, a type and status string, date strings
 * and an online flag. Gson fills it through the empty constructor, and the rest of the code reads
 * it through the getters. Only the online flag can be changed afterwards. Implementing
 * Serializable lets it travel inside an Intent extra as part of the list data that contains it.
 */
package com.elbedex.wizapp.activities.boost.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BoostActionItem implements Serializable {
    /**
     * The id fields are boxed Integers with no initializer, so a key missing from the JSON leaves
     * null, and code that unboxes them must allow for that.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("profileId")
    @Expose
    private Integer profileId;
    @SerializedName("activityId")
    @Expose
    private Integer activityId;
    @SerializedName("communityId")
    @Expose
    private Integer communityId;
    @SerializedName("subscriptionId")
    @Expose
    private Integer subscriptionId;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    @SerializedName("createdDate")
    @Expose
    private String createdDate;
    @SerializedName("updatedDate")
    @Expose
    private String updatedDate;

    @SerializedName("isOnline")
    @Expose
    private boolean online;

    public BoostActionItem() {
    }

    public String getEndDate() {
        return endDate;
    }

    public Integer getId() {
        return id;
    }

    public Integer getProfileId() {
        return profileId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public Integer getUserId() {
        return userId;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
