/*
 * Gson fills the reply's status, message and data keys into these private fields, and the class
 * only exposes them through getters. The status is a boxed Integer, so it stays null when the
 * reply lacks that key.
 */
package com.elbedex.wizapp.models.connections;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One page of users for the matching lists (suggested, nearby, viewers, likers).
 */
public class ConnectionPageResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private MatchList data;

    public MatchList getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
