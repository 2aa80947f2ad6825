/*
 * Plain model that Gson fills from one reply object: the reply's id and text, the ids of its
 * rating, thread and sender, the sender's picture and full name, and created and updated
 * timestamps as raw strings. Every field is boxed or a String, so any key missing from the JSON
 * leaves null. Keys come from @SerializedName, so Java names can change but the key strings must
 * match the payload.
 */
package com.elbedex.wizapp.models.rating;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RatingReply {

    @SerializedName("rating_id")
    @Expose
    private Integer ratingId;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("reply_id")
    @Expose
    private Integer replyId;
    @SerializedName("reply_text")
    @Expose
    private String replyText;
    @SerializedName("sender_id")
    @Expose
    private Integer senderId;
    @SerializedName("thread_id")
    @Expose
    private Integer threadId;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * user_pic and full_name keep the snake_case key spelling as field names, and their accessors
     * follow it, unlike the camelCase fields above.
     */
    @SerializedName("user_pic")
    @Expose
    private String user_pic;
    @SerializedName("full_name")
    @Expose
    private String full_name;

    /**
     * Accessors return and set the fields directly.
     */
    public Integer getRatingId() {
        return ratingId;
    }

    public void setRatingId(Integer ratingId) {
        this.ratingId = ratingId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getReplyId() {
        return replyId;
    }

    public void setReplyId(Integer replyId) {
        this.replyId = replyId;
    }

    public String getReplyText() {
        return replyText;
    }

    public void setReplyText(String replyText) {
        this.replyText = replyText;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    public Integer getThreadId() {
        return threadId;
    }

    public void setThreadId(Integer threadId) {
        this.threadId = threadId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

}
