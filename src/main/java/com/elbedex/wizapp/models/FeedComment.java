/*
 * Holds one comment flattened together with the feed post it belongs to: the comment's text, time,
 * status and user id, the post's message, image, location, group, status and user id, plus a first
 * and last name, a user picture and a block flag. Gson fills the annotated fields from their
 * snake_case keys, and every member is a plain getter or setter with no checks. Times are kept as
 * the raw strings received; none is parsed here.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedComment {

    @SerializedName("comment_created_on")
    @Expose
    private String commentCreatedOn;
    /**
     * Status and id fields are boxed Integer, so a missing key leaves them null; compare them with
     * equals, or unbox only after a null check.
     */
    @SerializedName("comment_status")
    @Expose
    private Integer commentStatus;
    @SerializedName("comment_text")
    @Expose
    private String commentText;
    @SerializedName("comment_user_id")
    @Expose
    private Integer commentUserId;
    @SerializedName("feed_comment_id")
    @Expose
    private Integer feedCommentId;
    /**
     * The feed_* fields describe the post that the comment belongs to, not the comment itself.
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
    @SerializedName("feed_location")
    @Expose
    private String feedLocation;
    @SerializedName("feed_message")
    @Expose
    private String feedMessage;
    @SerializedName("feed_status")
    @Expose
    private Integer feedStatus;
    @SerializedName("feed_user_id")
    @Expose
    private Integer feedUserId;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    private int is_block;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    /**
     * Starts as the empty string, so a payload without user_pic yields "" rather than null.
     */
    @SerializedName("user_pic")
    @Expose
    private String userPic = "";

    public String getCommentCreatedOn() {
        return commentCreatedOn;
    }

    public Integer getCommentStatus() {
        return commentStatus;
    }

    public String getCommentText() {
        return commentText;
    }

    public Integer getCommentUserId() {
        return commentUserId;
    }

    public Integer getFeedCommentId() {
        return feedCommentId;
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

    public String getFirstName() {
        return firstName;
    }

    /**
     * Returns the primitive int, which is 0 unless setIs_block or parsing has set it; the allowed
     * values are not defined in this class.
     */
    public int getIs_block() {
        return is_block;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setCommentCreatedOn(String commentCreatedOn) {
        this.commentCreatedOn = commentCreatedOn;
    }

    public void setCommentStatus(Integer commentStatus) {
        this.commentStatus = commentStatus;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public void setCommentUserId(Integer commentUserId) {
        this.commentUserId = commentUserId;
    }

    public void setFeedCommentId(Integer feedCommentId) {
        this.feedCommentId = feedCommentId;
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

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setIs_block(int is_block) {
        this.is_block = is_block;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }
}
