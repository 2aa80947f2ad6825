/*
 * Wraps a status, a message and a list of SubscriptionPlan entries; only data has a setter, so
 * callers can replace the list after parsing.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscriptionPlanResponse {
    @SerializedName("data")
    @Expose
    private List<SubscriptionPlan> data = null;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * status is an Integer here, so a missing key reads as null rather than 0.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public List<SubscriptionPlan> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(List<SubscriptionPlan> data) {
        this.data = data;
    }
}
