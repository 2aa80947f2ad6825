/*
 * Maps one linkup record from the report metadata; of its many fields only activityId is read
 * through a getter. The other fields still travel with the object through Gson and Java
 * serialization. Gson builds it through the empty constructor, so each initializer is the value
 * for a missing key.
 */
package com.elbedex.wizapp.activities.boost.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BoostLinkupActivity implements Serializable {
    /**
     * Ints default to 0 and strings to empty, so a partial JSON object still gives a record
     * without nulls. The exception is a string field that the JSON explicitly sets to null.
     */
    @Expose
    @SerializedName("linkupId")
    private int linkupId = 0;

    @Expose
    @SerializedName("linkupUserId")
    private int linkupUserId = 0;

    @Expose
    @SerializedName("linkupName")
    private String linkupName = "";

    @Expose
    @SerializedName("linkupLocation")
    private String linkupLocation = "";


    @Expose
    @SerializedName("timezone")
    private String timezone = "";

    /**
     * Latitude and longitude are strings, with extraLocation declared between them. Gson matches
     * by key, not by declaration order, so the field order does not affect parsing.
     */
    @Expose
    @SerializedName("linkupLat")
    private String linkupLat = "";

    @Expose
    @SerializedName("extraLocation")
    private int extraLocation = 0;

    @Expose
    @SerializedName("linkupLong")
    private String linkupLong = "";

    @Expose
    @SerializedName("linkupImage")
    private String linkupImage = "";

    @Expose
    @SerializedName("linkupImageThumbnail")
    private String linkupImageThumbnail = "";

    @Expose
    @SerializedName("linkupStatus")
    private int linkupStatus = 0;

    @Expose
    @SerializedName("activityId")
    private int activityId = 0;

    @Expose
    @SerializedName("placeName")
    private String placeName = "";

    /**
     * allDay and the other flag-like fields are ints, so the JSON must carry numbers for them;
     * Gson's int adapter rejects a JSON boolean.
     */
    @Expose
    @SerializedName("allDay")
    private int allDay = 0;

    /**
     * The start and end times, the timezone and linkupCreatedOn are plain strings; nothing here
     * parses the times or applies the timezone.
     */
    @Expose
    @SerializedName("linkupStartTime")
    private String linkupStartTime = "";

    @Expose
    @SerializedName("linkupEndTime")
    private String linkupEndTime = "";

    /**
     * privatePublic is text, not a flag, and is stored exactly as sent.
     */
    @Expose
    @SerializedName("privatePublic")
    private String privatePublic = "";

    @Expose
    @SerializedName("linkupCity")
    private String linkupCity = "";

    @Expose
    @SerializedName("linkupState")
    private String linkupState = "";

    @Expose
    @SerializedName("linkupCountry")
    private String linkupCountry = "";

    @Expose
    @SerializedName("linkupCountryCode")
    private String linkupCountryCode = "";

    @Expose
    @SerializedName("linkupSingleActivity")
    private int linkupSingleActivity = 0;

    @Expose
    @SerializedName("linkupType")
    private int linkupType = 0;

    @Expose
    @SerializedName("linkupCustomName")
    private String linkupCustomName = "";

    @Expose
    @SerializedName("linkupActivityType")
    private int linkupActivityType = 0;

    @Expose
    @SerializedName("linkupJoinType")
    private int linkupJoinType = 0;

    @Expose
    @SerializedName("linkupMembersCount")
    private int linkupMembersCount = 0;

    @Expose
    @SerializedName("linkupOnlineType")
    private int linkupOnlineType = 0;

    @Expose
    @SerializedName("linkupOnlineLink")
    private String linkupOnlineLink = "";


    @Expose
    @SerializedName("linkupShowLocation")
    private int linkupShowLocation = 0;


    @Expose
    @SerializedName("linkupGender")
    private int linkupGender = 0;

    @Expose
    @SerializedName("linkupAgeGroup")
    private String linkupAgeGroup = "";


    @Expose
    @SerializedName("linkupTimeLater")
    private int linkupTimeLater = 0;

    @Expose
    @SerializedName("linkupLocationLater")
    private int linkupLocationLater = 0;


    @Expose
    @SerializedName("linkupRepeatType")
    private int linkupRepeatType = 0;


    @Expose
    @SerializedName("linkupCreatedOn")
    private String linkupCreatedOn = "";

    public BoostLinkupActivity() {

    }

    public int getActivityId() {
        return activityId;
    }
}
