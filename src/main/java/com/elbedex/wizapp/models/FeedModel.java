/*
 * Represents one feed post with its author's name and picture, a like record and a comment count,
 * read from JSON through @SerializedName keys. Feed fields and like fields come from one flat
 * object, so likeFeedId and likeUserId sit beside feedId and feedUserId. Boxed fields have no
 * initial values and are null whenever the payload omits their keys.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedModel {

    /**
     * Timestamps are kept as the server's raw strings, with no parsing or time-zone handling here.
     */
    @SerializedName("feed_created_on")
    @Expose
    private String feedCreatedOn;
    @SerializedName("feed_group_id")
    @Expose
    private Integer feedGroupId;
    @SerializedName("feed_id")
    @Expose
    private Integer feedId;
    @SerializedName("feed_image")
    @Expose
    private String feedImage;
    /**
     * feedLikeId, likeFeedId and likeUserId come from separate keys, and nothing in this class
     * keeps them consistent with feedId or feedUserId.
     */
    @SerializedName("feed_like_id")
    @Expose
    private Integer feedLikeId;
    @SerializedName("feed_location")
    @Expose
    private String feedLocation;
    @SerializedName("feed_message")
    @Expose
    private String feedMessage;
    /**
     * Status codes are boxed Integers, so unboxing a missing value into an int throws
     * NullPointerException.
     */
    @SerializedName("feed_status")
    @Expose
    private Integer feedStatus;
    @SerializedName("feed_user_id")
    @Expose
    private Integer feedUserId;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("like_created_on")
    @Expose
    private String likeCreatedOn;
    @SerializedName("like_feed_id")
    @Expose
    private Integer likeFeedId;
    @SerializedName("like_status")
    @Expose
    private Integer likeStatus;
    @SerializedName("like_user_id")
    @Expose
    private Integer likeUserId;
    @SerializedName("user_pic")
    @Expose
    private String userPic;
    /**
     * The count arrives as a string, not a number, so callers convert it before comparing or
     * adding.
     */
    @SerializedName("comment_count")
    @Expose
    private String comment_count;
    private int is_block;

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

    public Integer getFeedLikeId() {
        return feedLikeId;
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

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLikeCreatedOn() {
        return likeCreatedOn;
    }

    public Integer getLikeFeedId() {
        return likeFeedId;
    }

    public Integer getLikeStatus() {
        return likeStatus;
    }

    public Integer getLikeUserId() {
        return likeUserId;
    }

    public String getUserPic() {
        return userPic;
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

    public void setFeedLikeId(Integer feedLikeId) {
        this.feedLikeId = feedLikeId;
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

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Stores the text as given, with no numeric check.
     */
    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setIs_block(int is_block) {
        this.is_block = is_block;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLikeCreatedOn(String likeCreatedOn) {
        this.likeCreatedOn = likeCreatedOn;
    }

    public void setLikeFeedId(Integer likeFeedId) {
        this.likeFeedId = likeFeedId;
    }

    public void setLikeStatus(Integer likeStatus) {
        this.likeStatus = likeStatus;
    }

    public void setLikeUserId(Integer likeUserId) {
        this.likeUserId = likeUserId;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    /**
     * Returns 0 when the flag was never set, since the primitive field defaults to 0.
     */
    public int getIs_block() {
        return is_block;
    }
}
