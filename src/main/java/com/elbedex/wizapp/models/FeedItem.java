/*
 * Holds one feed entry as decoded from JSON by Gson: the post itself (the feed_ keys), the
 * poster's name and picture, the group and activity the post belongs to, and like and comment
 * counters. Each field maps to one JSON key through @SerializedName, and every field carries
 * @Expose, so decoding fills the same fields whether or not the Gson instance is limited to
 * exposed fields. The class is Serializable, and all of its fields are Strings, Integers or ints,
 * so Java serialization needs no extra handling. Apart from defaults on the status and like
 * fields, there is no logic here.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeedItem implements Serializable {

    /**
     * Post fields have no initializer, so a key missing from the JSON leaves them null; check the
     * Integer and String values for null before unboxing or displaying them.
     */
    @SerializedName("feed_id")
    @Expose
    private Integer feedId;
    @SerializedName("feed_user_id")
    @Expose
    private Integer feedUserId;
    @SerializedName("feed_created_on")
    @Expose
    private String feedCreatedOn;
    @SerializedName("feed_group_id")
    @Expose
    private Integer feedGroupId;
    @SerializedName("feed_message")
    @Expose
    private String feedMessage;
    @SerializedName("feed_image")
    @Expose
    private String feedImage;
    @SerializedName("feed_location")
    @Expose
    private String feedLocation;
    @SerializedName("feed_status")
    @Expose
    private Integer feedStatus;
    /**
     * For the poster details, the field name matches the snake_case key, so their accessors read
     * getFirst_name, getLast_name and getUser_pic rather than camelCase.
     */
    @SerializedName("first_name")
    @Expose
    private String first_name;
    @SerializedName("last_name")
    @Expose
    private String last_name;
    @SerializedName("user_pic")
    @Expose
    private String user_pic;
    /**
     * Group fields are stored flat on the feed item, so one JSON object carries both the post and
     * its group. group_id here is a separate key from feed_group_id above, and nothing in this
     * class keeps the two equal.
     */
    @SerializedName("group_activity_id")
    @Expose
    private Integer groupActivityId;
    @SerializedName("group_id")
    @Expose
    private Integer groupId;
    @SerializedName("group_name")
    @Expose
    private String groupName;
    @SerializedName("group_location")
    @Expose
    private String groupLocation;
    @SerializedName("group_image")
    @Expose
    private String groupImage;
    @SerializedName("group_description")
    @Expose
    private String groupDescription;
    @SerializedName("group_type")
    @Expose
    private Integer groupType;
    @SerializedName("group_created_on")
    @Expose
    private String groupCreatedOn;
    @SerializedName("group_status")
    @Expose
    private Integer groupStatus;
    /**
     * Members and pending requests are kept as raw strings; this class does no counting or parsing
     * of them.
     */
    @SerializedName("group_members")
    @Expose
    private String groupMembers;
    @SerializedName("group_pending_request")
    @Expose
    private String groupPendingRequest;
    @SerializedName("group_admin")
    @Expose
    private Integer groupAdmin;
    /**
     * Coordinates stay as the strings that were sent, so a missing, empty or malformed value only
     * shows up when something parses them into numbers.
     */
    @SerializedName("group_lat")
    @Expose
    private String groupLat;
    @SerializedName("group_long")
    @Expose
    private String groupLong;
    @SerializedName("group_city")
    @Expose
    private String groupCity;
    @SerializedName("group_activity_name")
    @Expose
    private String groupActivityName;
    @SerializedName("activity_pic")
    @Expose
    private String activity_pic;
    /**
     * This Integer defaults to 0, so a missing key keeps 0, but an explicit JSON null replaces it
     * with null, so getStatus can still return null.
     */
    @SerializedName("status")
    @Expose
    private Integer status=0;
    /**
     * This field is bound to the is_like key, while islike below reads a separate islike key.
     * Nothing here keeps the two in step, so read whichever one the server filled.
     */
    @SerializedName("is_like")
    @Expose
    private Integer is_liked=0;
    /**
     * The likes count is a primitive int, so it starts at 0 and getLike_count boxes it and never
     * returns null.
     */
    @SerializedName("likes")
    @Expose
    private int like_count = 0;

    /**
     * The comment count arrives as a String while likes is an int, so showing it as a number or
     * incrementing it needs a parse, and that parse fails on null or non-numeric text.
     */
    @SerializedName("comment_count")
    @Expose
    private String comment_count;

    /**
     * This primitive flag defaults to 0 and keeps 0 even when the JSON value is null.
     */
    @SerializedName("islike")
    @Expose
    private int islike=0;

    public String getActivity_pic() {
        return activity_pic;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getFeedCreatedOn() {
        return feedCreatedOn;
    }

    public Integer getFeedGroupId() {
        return feedGroupId;
    }

    public Integer getFeedId() {
        return feedId;
    }

    public String getFeedImage() {
        return feedImage;
    }

    public String getFeedLocation() {
        return feedLocation;
    }

    public String getFeedMessage() {
        return feedMessage;
    }

    public Integer getFeedStatus() {
        return feedStatus;
    }

    public Integer getFeedUserId() {
        return feedUserId;
    }

    public String getFirst_name() {
        return first_name;
    }

    public Integer getGroupActivityId() {
        return groupActivityId;
    }

    public String getGroupActivityName() {
        return groupActivityName;
    }

    public Integer getGroupAdmin() {
        return groupAdmin;
    }

    public String getGroupCity() {
        return groupCity;
    }

    public String getGroupCreatedOn() {
        return groupCreatedOn;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public String getGroupImage() {
        return groupImage;
    }

    public String getGroupLat() {
        return groupLat;
    }

    public String getGroupLocation() {
        return groupLocation;
    }

    public String getGroupLong() {
        return groupLong;
    }

    public String getGroupMembers() {
        return groupMembers;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupPendingRequest() {
        return groupPendingRequest;
    }

    public Integer getGroupStatus() {
        return groupStatus;
    }

    public Integer getGroupType() {
        return groupType;
    }

    public Integer getIs_liked() {
        return is_liked;
    }

    public Integer getIslike() {
        return islike;
    }

    public String getLast_name() {
        return last_name;
    }

    public Integer getLike_count() {
        return like_count;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setActivity_pic(String activity_pic) {
        this.activity_pic = activity_pic;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setFeedCreatedOn(String feedCreatedOn) {
        this.feedCreatedOn = feedCreatedOn;
    }

    public void setFeedGroupId(Integer feedGroupId) {
        this.feedGroupId = feedGroupId;
    }

    public void setFeedId(Integer feedId) {
        this.feedId = feedId;
    }

    public void setFeedImage(String feedImage) {
        this.feedImage = feedImage;
    }

    public void setFeedLocation(String feedLocation) {
        this.feedLocation = feedLocation;
    }

    public void setFeedMessage(String feedMessage) {
        this.feedMessage = feedMessage;
    }

    public void setFeedStatus(Integer feedStatus) {
        this.feedStatus = feedStatus;
    }

    public void setFeedUserId(Integer feedUserId) {
        this.feedUserId = feedUserId;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setGroupActivityId(Integer groupActivityId) {
        this.groupActivityId = groupActivityId;
    }

    public void setGroupActivityName(String groupActivityName) {
        this.groupActivityName = groupActivityName;
    }

    public void setGroupAdmin(Integer groupAdmin) {
        this.groupAdmin = groupAdmin;
    }

    public void setGroupCity(String groupCity) {
        this.groupCity = groupCity;
    }

    public void setGroupCreatedOn(String groupCreatedOn) {
        this.groupCreatedOn = groupCreatedOn;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public void setGroupImage(String groupImage) {
        this.groupImage = groupImage;
    }

    public void setGroupLat(String groupLat) {
        this.groupLat = groupLat;
    }

    public void setGroupLocation(String groupLocation) {
        this.groupLocation = groupLocation;
    }

    public void setGroupLong(String groupLong) {
        this.groupLong = groupLong;
    }

    public void setGroupMembers(String groupMembers) {
        this.groupMembers = groupMembers;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupPendingRequest(String groupPendingRequest) {
        this.groupPendingRequest = groupPendingRequest;
    }

    public void setGroupStatus(Integer groupStatus) {
        this.groupStatus = groupStatus;
    }

    public void setGroupType(Integer groupType) {
        this.groupType = groupType;
    }

    public void setIs_liked(Integer is_liked) {
        this.is_liked = is_liked;
    }

    /**
     * The argument is unboxed into the int field, so passing null throws NullPointerException and
     * leaves the old value unchanged.
     */
    public void setIslike(Integer integer) {
        this.islike = integer;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    /**
     * The argument is unboxed as well. For example, setLike_count(5) followed by getLike_count()
     * returns 5, while setLike_count(null) throws NullPointerException.
     */
    public void setLike_count(Integer integer) {
        this.like_count = integer;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }
}
