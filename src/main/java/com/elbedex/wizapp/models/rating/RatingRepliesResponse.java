/*
 * Envelope that Gson parses for a list of RatingReply entries plus a status and message; message
 * and status have only getters.
 */
package com.elbedex.wizapp.models.rating;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RatingRepliesResponse {
    /**
     * Starts as an empty list, so an absent data key leaves getData non-null; an explicit JSON
     * null still replaces it with null.
     */
    @SerializedName("data")
    @Expose
    private List<RatingReply> data = new ArrayList<>();
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;

    public List<RatingReply> getData() {
        return data;
    }

    public void setData(List<RatingReply> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
