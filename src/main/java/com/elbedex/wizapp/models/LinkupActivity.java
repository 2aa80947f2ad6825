/*
 * Describes a single linkup as decoded from JSON by Gson: who created it, its activity, place and
 * coordinates, start and end times with a timezone, repeat settings, linked group names and like
 * state, plus an ad object attached in the app. Fields map to JSON keys through @SerializedName,
 * except status and member_count, which carry no annotations. Several fields start with defaults
 * (linkup_single_activity "0", linkupUserId 0, an empty activityName, empty lists and zero ints),
 * so a missing key leaves a usable value instead of null. The getters hand back the stored objects
 * themselves, including both lists.
 */
package com.elbedex.wizapp.models;

import com.elbedex.wizapp.models.activity.PojoLinkupRepeatTime;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson model for one linkup, also carrying an ads slot. Java serialization writes every
 * non-transient field, including both lists, so each value stored there must be
 * serializable.
 */
public class LinkupActivity implements Serializable {


    private String status;

    private String member_count;

    /**
     * Because the field is transient, both Java serialization and Gson's default settings skip it
     * despite the annotations. After a round trip through either, getAds returns null and the ad
     * must be attached again.
     */
    @SerializedName("ads")
    @Expose
    private transient UnifiedNativeAd ads;

    public UnifiedNativeAd getAds() {
        return ads;
    }

    public void setAds(UnifiedNativeAd ads) {
        this.ads = ads;
    }

    /**
     * This is a primitive int behind an Integer API: the getter boxes it and never returns null,
     * while setLike_count(null) throws NullPointerException when unboxing.
     */
    @SerializedName("likes")
    @Expose
    private int like_count = 0;

    public void setLike_count(Integer like_count) {
        this.like_count = like_count;
    }

    public Integer getLike_count() {
        return like_count;
    }

    /**
     * Here is_like maps into islike, whereas FeedItem maps is_like into is_liked and keeps a
     * separate islike key. JSON shared between the two classes lands in differently named fields.
     */
    @SerializedName("is_like")
    @Expose
    private int islike = 0;

    public void setIslike(Integer islike) {
        this.islike = islike;
    }

    public Integer getIslike() {
        return islike;
    }

    public String getMember_count() {
        return member_count;
    }

    public void setMember_count(String member_count) {
        this.member_count = member_count;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLinkup_single_activity() {
        return linkup_single_activity;
    }

    public void setLinkup_single_activity(String linkup_single_activity) {
        this.linkup_single_activity = linkup_single_activity;
    }

    /**
     * This String defaults to "0" and stays "0" when the key is missing, so comparisons must be
     * against strings such as "0".equals(getLinkup_single_activity()) rather than against an int.
     */
    @SerializedName("linkup_single_activity")
    @Expose
    private String linkup_single_activity="0";
    /**
     * This Integer defaults to 0 when the key is missing, but an explicit JSON null sets it to
     * null, and unboxing it would then throw.
     */
    @SerializedName("linkup_user_id")
    @Expose
    private Integer linkupUserId=0;
    @SerializedName("linkup_name")
    @Expose
    private String linkupName;
    /**
     * The list starts as an empty ArrayList so callers can iterate it without a null check when
     * the key is absent. setLinkGroupName or a JSON null can still make it null.
     */
    @SerializedName("link_group_name")
    @Expose
    private List<LinkGroupNameModel> linkGroupName = new ArrayList<>();
    @SerializedName("linkup_location")
    @Expose
    private String linkupLocation;
    /**
     * The activity name defaults to an empty string rather than null, so a missing key reads as
     * length 0.
     */
    @SerializedName("activity_name")
    @Expose
    private String activityName ="";
    @SerializedName("extra_location")
    @Expose
    private String extraLocation;
    @SerializedName("linkup_type")
    @Expose
    private String linkupType;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("user_pic")
    @Expose
    private String userPic;
    @SerializedName("linkup_created_on")
    @Expose
    private String linkupCreatedOn;
    @SerializedName("linkup_id")
    @Expose
    private Integer linkupId;
    /**
     * The start time, end time and timezone are kept as separate raw strings; this class does not
     * parse or validate them, or check that the end comes after the start.
     */
    @SerializedName("timezone")
    @Expose
    private String timezone;
    @SerializedName("linkup_start_time")
    @Expose
    private String linkupStartTime;
    @SerializedName("linkup_end_time")
    @Expose
    private String linkupEndTime;
    @SerializedName("private_public")
    @Expose
    private String privatePublic;
    @SerializedName("linkup_image")
    @Expose
    private String linkupImage;
    @SerializedName("linkup_status")
    @Expose
    private Integer linkupStatus;
    @SerializedName("activity_id")
    @Expose
    private Integer activityId;
    @SerializedName("place_name")
    @Expose
    private String placeName;
    /**
     * Coordinates are strings, so a missing, empty or malformed value only surfaces when something
     * parses them.
     */
    @SerializedName("linkup_lat")
    @Expose
    private String linkupLat;
    @SerializedName("linkup_long")
    @Expose
    private String linkupLong;
    @SerializedName("activity_pic")
    @Expose
    private String activityPic;
    @SerializedName("all_day")
    @Expose
    private String allDay;
    @SerializedName("linkup_parent_id")
    @Expose
    private Integer linkupParentId;
    /**
     * linkup_time_later and linkup_repeat_type are primitive ints that default to 0; a JSON null
     * leaves them at 0 instead of setting null.
     */
    @SerializedName("linkup_time_later")
    @Expose
    private int linkupTimeLater= 0;
    @SerializedName("linkup_repeat_type")
    @Expose
    private int linkuprepeatType=0;
    /**
     * This field is declared as ArrayList, so its getter and setter use ArrayList too. Like
     * linkGroupName, it starts empty.
     */
    @SerializedName("repeat_time")
    @Expose
    private ArrayList<PojoLinkupRepeatTime> repeatTime =new ArrayList<>();


    public Integer getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityPic() {
        return activityPic;
    }

    public String getAllDay() {
        return allDay;
    }

    public String getExtraLocation() {
        return extraLocation;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLinkupCreatedOn() {
        return linkupCreatedOn;
    }

    public String getLinkupEndTime() {
        return linkupEndTime;
    }

    public Integer getLinkupId() {
        return linkupId;
    }

    public String getLinkupImage() {
        return linkupImage;
    }

    public String getLinkupLat() {
        return linkupLat;
    }

    public String getLinkupLocation() {
        return linkupLocation;
    }

    public String getLinkupLong() {
        return linkupLong;
    }

    public String getLinkupName() {
        return linkupName;
    }

    public Integer getLinkupParentId() {
        return linkupParentId;
    }

    public String getLinkupStartTime() {
        return linkupStartTime;
    }

    public Integer getLinkupStatus() {
        return linkupStatus;
    }

    public int getLinkupTimeLater() {
        return linkupTimeLater;
    }

    public String getLinkupType() {
        return linkupType;
    }

    public Integer getLinkupUserId() {
        return linkupUserId;
    }

    public int getLinkuprepeatType() {
        return linkuprepeatType;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getPrivatePublic() {
        return privatePublic;
    }

    /**
     * The getter returns the stored list, not a copy, so adding to or removing from it changes
     * this activity and anything else holding the same list.
     */
    public ArrayList<PojoLinkupRepeatTime> getRepeatTime() {
        return repeatTime;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getUserPic() {
        return userPic;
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

    public void setAllDay(String allDay) {
        this.allDay = allDay;
    }

    public void setExtraLocation(String extraLocation) {
        this.extraLocation = extraLocation;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLinkupCreatedOn(String linkupCreatedOn) {
        this.linkupCreatedOn = linkupCreatedOn;
    }

    public void setLinkupEndTime(String linkupEndTime) {
        this.linkupEndTime = linkupEndTime;
    }

    public void setLinkupId(Integer linkupId) {
        this.linkupId = linkupId;
    }

    public void setLinkupImage(String linkupImage) {
        this.linkupImage = linkupImage;
    }

    public void setLinkupLat(String linkupLat) {
        this.linkupLat = linkupLat;
    }

    public void setLinkupLocation(String linkupLocation) {
        this.linkupLocation = linkupLocation;
    }

    public void setLinkupLong(String linkupLong) {
        this.linkupLong = linkupLong;
    }

    public void setLinkupName(String linkupName) {
        this.linkupName = linkupName;
    }

    public void setLinkupParentId(Integer linkupParentId) {
        this.linkupParentId = linkupParentId;
    }

    public void setLinkupStartTime(String linkupStartTime) {
        this.linkupStartTime = linkupStartTime;
    }

    public void setLinkupStatus(Integer linkupStatus) {
        this.linkupStatus = linkupStatus;
    }

    public void setLinkupTimeLater(int linkupTimeLater) {
        this.linkupTimeLater = linkupTimeLater;
    }

    public void setLinkupType(String linkupType) {
        this.linkupType = linkupType;
    }

    public void setLinkupUserId(Integer linkupUserId) {
        this.linkupUserId = linkupUserId;
    }

    public void setLinkuprepeatType(int linkuprepeatType) {
        this.linkuprepeatType = linkuprepeatType;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setPrivatePublic(String privatePublic) {
        this.privatePublic = privatePublic;
    }

    public void setRepeatTime(ArrayList<PojoLinkupRepeatTime> repeatTime) {
        this.repeatTime = repeatTime;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public List<LinkGroupNameModel> getLinkGroupName() {
        return linkGroupName;
    }

    public void setLinkGroupName(List<LinkGroupNameModel> linkGroupName) {
        this.linkGroupName = linkGroupName;
    }
}
