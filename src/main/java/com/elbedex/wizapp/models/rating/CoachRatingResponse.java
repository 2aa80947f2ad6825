/*
 * Gson envelope holding a RatingSummary under "data", plus message and status. It has no setters,
 * so Gson fills the fields when it builds the object, and the boxed status may be null.
 */
package com.elbedex.wizapp.models.rating;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoachRatingResponse {

    @SerializedName("data")
    @Expose
    private RatingSummary data;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;

    public RatingSummary getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
