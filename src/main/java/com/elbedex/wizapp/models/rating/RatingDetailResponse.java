/*
 * Envelope that Gson parses for a single rating: a status code, a message string and a data object
 * holding the rating itself. RatingDetail carries the rating's ids, score, compliment id, texts,
 * edit and update flags, and raw timestamps. getData stays null when the data key is absent or is
 * JSON null.
 */
package com.elbedex.wizapp.models.rating;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RatingDetailResponse {
    @SerializedName("data")
    @Expose
    private RatingDetail data;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Boxed, so an absent status reads as null, not 0.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public RatingDetail getData() {
        return data;
    }

    public void setData(RatingDetail data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing instance, as in
     * response.new RatingDetail().
     */
    public class RatingDetail {

        @SerializedName("coach_user_id")
        @Expose
        private Integer coachUserId;
        /**
         * A String here, unlike the Integer complimentId in ComplimentRating, so comparing the two
         * needs a conversion.
         */
        @SerializedName("compliment_id")
        @Expose
        private String complimentId;
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        /**
         * This class doesn't interpret its values.
         */
        @SerializedName("edit_request")
        @Expose
        private Integer editRequest;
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
         * Two fields for two spellings of the key: thank_you_text fills thank_youText and
         * thankyou_text fills thankyouText. Whichever spelling the payload uses gets set and the
         * other stays null, so code reading the text should check both getters.
         */
        @SerializedName("thank_you_text")
        @Expose
        private String thank_youText;
        @SerializedName("thankyou_text")
        @Expose
        private String thankyouText;
        /**
         * updateStatus and editRequest are plain Integer flags read as is, and null when their
         * keys are absent.
         */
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
         * Accessors read and write the fields directly, with no validation.
         */
        public Integer getCoachUserId() {
            return coachUserId;
        }

        public void setCoachUserId(Integer coachUserId) {
            this.coachUserId = coachUserId;
        }

        public String getComplimentId() {
            return complimentId;
        }

        public void setComplimentId(String complimentId) {
            this.complimentId = complimentId;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public Integer getEditRequest() {
            return editRequest;
        }

        public void setEditRequest(Integer editRequest) {
            this.editRequest = editRequest;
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

        public String getThank_youText() {
            return thank_youText;
        }

        public void setThank_youText(String thank_youText) {
            this.thank_youText = thank_youText;
        }

        public String getThankyouText() {
            return thankyouText;
        }

        public void setThankyouText(String thankyouText) {
            this.thankyouText = thankyouText;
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

    }
}
