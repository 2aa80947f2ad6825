/*
 * Holds a decoded reply whose fields Gson sets from the status, message and data keys; there are
 * no setters. Any key the reply omits leaves its field null, since all three are reference types.
 */
package com.elbedex.wizapp.models.connections.linkup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One page of the activity requests received.
 */
public class LinkupRequestsResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private InterestPage data;

    public InterestPage getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
