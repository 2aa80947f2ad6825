/*
 * Gson parses the coach profile reply into these three fields, and the getters hand them back
 * without change.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A coach profile, as read, created or updated.
 */
public class CoachDetailResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private CoachProfile data;

    /**
     * Returns null when the "data" key is absent from the reply.
     */
    public CoachProfile getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
