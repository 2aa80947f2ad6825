package com.elbedex.wizapp.models;

import com.elbedex.wizapp.models.rating.SessionHistoryResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The same data, message and status envelope, with data as SessionHistoryResponse. status is an
 * Integer and is null when absent.
 */
public class ChargeResponse {
    @SerializedName("data")
    @Expose
    private SessionHistoryResponse data;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;

    public SessionHistoryResponse getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
