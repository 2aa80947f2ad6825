/*
 * Gson model of one rating record. It holds the user and coach ids, the billing package and
 * package ids, the score, compliment and thank-you texts, a nested feedback object and timestamps.
 * Fields mix camelCase and snake_case, and each getter and setter keeps the field's spelling, as
 * in getFirst_name and getUser_pic. All accessors read and write the fields directly.
 */
package com.elbedex.wizapp.models.rating;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rating {

    /**
     * billingPackageId and packageId come from separate keys and are kept separately; nothing here
     * relates them.
     */
    @SerializedName("billing_package_id")
    @Expose
    private Integer billingPackageId;
    @SerializedName("coach_user_id")
    @Expose
    private Integer coachUserId;
    /**
     * A String here, while Compliment reads the same key as an Integer, so comparing the two needs
     * a conversion.
     */
    @SerializedName("compliment_id")
    @Expose
    private String complimentId;
    /**
     * compliment_image and compliment_text come from this record's own keys; nothing here looks
     * them up through complimentId.
     */
    @SerializedName("compliment_image")
    @Expose
    private String compliment_image;
    @SerializedName("compliment_text")
    @Expose
    private String compliment_text;
    /**
     * createdAt and updatedAt are text; nothing here parses or orders them.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * Boxed Integer, like update_status, so it is null when missing; its values are not
     * interpreted here.
     */
    @SerializedName("edit_request")
    @Expose
    private Integer edit_request;
    @SerializedName("first_name")
    @Expose
    private String first_name;
    @SerializedName("last_name")
    @Expose
    private String last_name;
    @SerializedName("package_id")
    @Expose
    private Integer packageId;
    /**
     * Boxed, so a missing "rating" gives null, and unboxing it into an int then throws
     * NullPointerException.
     */
    @SerializedName("rating")
    @Expose
    private Integer rating;
    @SerializedName("rating_id")
    @Expose
    private Integer ratingId;
    /**
     * The only primitive field here, so a missing key reads as 0.
     */
    @SerializedName("reply_rating_count")
    @Expose
    private int reply_rating_count;
    /**
     * These are two separate keys. "thankyou_text" fills thankyouText and "thank_you_text" fills
     * thankyouTextUser, so a change of spelling in the JSON moves the text into the other field.
     */
    @SerializedName("thankyou_text")
    @Expose
    private String thankyouText;
    @SerializedName("thank_you_text")
    @Expose
    private String thankyouTextUser;
    @SerializedName("update_status")
    @Expose
    private Integer update_status;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    /**
     * Held apart from first_name and last_name; nothing here joins them or derives one from the
     * others.
     */
    @SerializedName("user_name")
    @Expose
    private String user_name;
    @SerializedName("user_pic")
    @Expose
    private String user_pic;
    /**
     * Nested object from "feedback", null when absent; its fields are defined in ComplimentRating.
     */
    @SerializedName("feedback")
    @Expose
    private ComplimentRating feedback;

    public Integer getBillingPackageId() {
        return billingPackageId;
    }

    public Integer getCoachUserId() {
        return coachUserId;
    }

    public String getComplimentId() {
        return complimentId;
    }

    public String getCompliment_image() {
        return compliment_image;
    }

    public String getCompliment_text() {
        return compliment_text;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getEdit_request() {
        return edit_request;
    }

    public ComplimentRating getFeedback() {
        return feedback;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public Integer getPackageId() {
        return packageId;
    }

    public Integer getRating() {
        return rating;
    }

    public Integer getRatingId() {
        return ratingId;
    }

    public int getReply_rating_count() {
        return reply_rating_count;
    }

    public String getThankyouText() {
        return thankyouText;
    }

    public String getThankyouTextUser() {
        return thankyouTextUser;
    }

    public Integer getUpdate_status() {
        return update_status;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setBillingPackageId(Integer billingPackageId) {
        this.billingPackageId = billingPackageId;
    }

    public void setCoachUserId(Integer coachUserId) {
        this.coachUserId = coachUserId;
    }

    public void setComplimentId(String complimentId) {
        this.complimentId = complimentId;
    }

    public void setCompliment_image(String compliment_image) {
        this.compliment_image = compliment_image;
    }

    public void setCompliment_text(String compliment_text) {
        this.compliment_text = compliment_text;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setEdit_request(Integer edit_request) {
        this.edit_request = edit_request;
    }

    public void setFeedback(ComplimentRating feedback) {
        this.feedback = feedback;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setPackageId(Integer packageId) {
        this.packageId = packageId;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public void setRatingId(Integer ratingId) {
        this.ratingId = ratingId;
    }

    public void setReply_rating_count(int reply_rating_count) {
        this.reply_rating_count = reply_rating_count;
    }

    public void setThankyouText(String thankyouText) {
        this.thankyouText = thankyouText;
    }

    public void setThankyouTextUser(String thankyouTextUser) {
        this.thankyouTextUser = thankyouTextUser;
    }

    public void setUpdate_status(Integer update_status) {
        this.update_status = update_status;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }
}
