/*
 * Gson maps the subscription reply onto status, message and data, and the getters only return
 * those parsed values.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The coach's subscription, as read or as just subscribed.
 */
public class CoachSubscriptionResponse {

    /**
     * Boxed, so null rather than 0 when the reply omits "status".
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private SubscriptionDetails data;

    public SubscriptionDetails getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
