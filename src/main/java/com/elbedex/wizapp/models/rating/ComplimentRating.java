/*
 * Data holder that Gson fills from one JSON object whose keys describe a compliment, a rating and
 * the users involved, with ids, score, texts, names, a picture and raw timestamps. Fields map by
 * their @SerializedName key, not by Java name, so fields can be renamed but the key strings must
 * match the payload. @Expose only matters if the Gson instance is built with
 * excludeFieldsWithoutExposeAnnotation. The class holds no logic.
 */
package com.elbedex.wizapp.models.rating;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ComplimentRating {

    /**
     * The field name uses snake_case to match the key, unlike most fields here; its getter and
     * setter follow that spelling.
     */
    @SerializedName("compliment_image")
    @Expose
    private String compliment_image;
    @SerializedName("compliment_text")
    @Expose
    private String compliment_text;
    /**
     * Boxed Integer ids stay null when the key is absent, so a missing value can be told apart
     * from 0; unboxing such a null into an int throws NullPointerException.
     */
    @SerializedName("coach_rating_id")
    @Expose
    private Integer coachRatingId;
    @SerializedName("coach_user_id")
    @Expose
    private Integer coachUserId;
    @SerializedName("compliment_id")
    @Expose
    private Integer complimentId;
    /**
     * Timestamps stay raw strings; no date parsing happens in this class.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("package_id")
    @Expose
    private Integer packageId;
    @SerializedName("rating")
    @Expose
    private Integer rating;
    @SerializedName("rating_id")
    @Expose
    private Integer ratingId;
    /**
     * Maps only the thank_you_text key; RatingDetail also reads a thankyou_text key.
     */
    @SerializedName("thank_you_text")
    @Expose
    private String thankYouText;
    @SerializedName("update_status")
    @Expose
    private Integer updateStatus;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("user_id")
    @Expose
    private Integer userId;

    /**
     * userPic, firstName and lastName are plain strings from the same object and are null when
     * their keys are missing.
     */
    @SerializedName("user_pic")
    @Expose
    private String userPic;

    @SerializedName("first_name")
    @Expose
    private String firstName;


    @SerializedName("last_name")
    @Expose
    private String lastName;

    /**
     * Accessors return and store each field as is, with no checks.
     */
    public Integer getCoachRatingId() {
        return coachRatingId;
    }

    public void setCoachRatingId(Integer coachRatingId) {
        this.coachRatingId = coachRatingId;
    }

    public Integer getCoachUserId() {
        return coachUserId;
    }

    public void setCoachUserId(Integer coachUserId) {
        this.coachUserId = coachUserId;
    }

    public String getCompliment_image() {
        return compliment_image;
    }

    public void setCompliment_image(String compliment_image) {
        this.compliment_image = compliment_image;
    }

    public String getCompliment_text() {
        return compliment_text;
    }

    public void setCompliment_text(String compliment_text) {
        this.compliment_text = compliment_text;
    }

    public Integer getComplimentId() {
        return complimentId;
    }

    public void setComplimentId(Integer complimentId) {
        this.complimentId = complimentId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getPackageId() {
        return packageId;
    }

    public void setPackageId(Integer packageId) {
        this.packageId = packageId;
    }

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public Integer getRatingId() {
        return ratingId;
    }

    public void setRatingId(Integer ratingId) {
        this.ratingId = ratingId;
    }

    public String getThankYouText() {
        return thankYouText;
    }

    public void setThankYouText(String thankYouText) {
        this.thankYouText = thankYouText;
    }

    public Integer getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(Integer updateStatus) {
        this.updateStatus = updateStatus;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
