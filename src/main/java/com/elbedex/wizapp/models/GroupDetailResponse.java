/*
 * Gson fills status, message and the group data from the reply's keys; the getters read them back,
 * and nothing sets them afterwards.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One activity group, as read or as just updated.
 */
public class GroupDetailResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private ActivityGroupDetailDataModel data;

    /**
     * Null when the reply has no "data" key.
     */
    public ActivityGroupDetailDataModel getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
