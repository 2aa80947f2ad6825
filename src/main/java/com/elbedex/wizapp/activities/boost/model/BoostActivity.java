/*
 * Describes one entry of the report metadata's activity map; only its name is read through a
 * getter.
 */
package com.elbedex.wizapp.activities.boost.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BoostActivity implements Serializable {
    /**
     * Every field has a default of 0 or an empty string, so a key missing from the JSON leaves
     * that default rather than null. The status and type codes stay as the raw integers sent.
     */
    @Expose
    @SerializedName("activityId")
    private int activityId = 0;

    @Expose
    @SerializedName("activityName")
    private String activityName = "";

    @Expose
    @SerializedName("activityPic")
    private String activityPic = "";

    @Expose
    @SerializedName("activityStatus")
    private int activityStatus = 0;

    @Expose
    @SerializedName("activityType")
    private int activityType = 0;

    @Expose
    @SerializedName("hasChild")
    private int hasChild = 0;

    @Expose
    @SerializedName("activeStatus")
    private int activeStatus = 0;

    @Expose
    @SerializedName("createdOn")
    private String createdOn = "";

    @Expose
    @SerializedName("updatedOn")
    private String updatedOn = "";

    public BoostActivity() {
    }

    public String getActivityName() {
        return activityName;
    }
}
