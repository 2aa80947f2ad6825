/*
 * Gson model of one compliment: its id, image, text and creation time, with plain getters and
 * setters.
 */
package com.elbedex.wizapp.models.rating;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Compliment {

    /**
     * Boxed, so null when "compliment_id" is missing. Rating holds the same key as a String.
     */
    @SerializedName("compliment_id")
    @Expose
    private Integer complimentId;
    /**
     * Stored as sent; nothing here checks its form.
     */
    @SerializedName("compliment_image")
    @Expose
    private String complimentImage;
    @SerializedName("compliment_text")
    @Expose
    private String complimentText;
    /**
     * Kept as text; nothing here parses the time.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public Integer getComplimentId() {
        return complimentId;
    }

    public String getComplimentImage() {
        return complimentImage;
    }

    public String getComplimentText() {
        return complimentText;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setComplimentId(Integer complimentId) {
        this.complimentId = complimentId;
    }

    public void setComplimentImage(String complimentImage) {
        this.complimentImage = complimentImage;
    }

    public void setComplimentText(String complimentText) {
        this.complimentText = complimentText;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

}
