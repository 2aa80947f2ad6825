/*
 * Holds the balance reply; Gson sets status, message and data from the JSON, and the getters
 * return them untouched.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The coach's payout balance.
 */
public class CoachBalanceResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Balance data;

    /**
     * Null if the reply has no "data" key.
     */
    public Balance getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
