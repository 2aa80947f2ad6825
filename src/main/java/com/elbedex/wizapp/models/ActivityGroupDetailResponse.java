/*
 * Holds one server reply whose data array Gson maps into ActivityGroupDetailDataModel items, along
 * with a message string and an integer status code.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityGroupDetailResponse {
    /**
     * Starts as null, so a reply without a data key leaves getData returning null and callers must
     * check before they iterate.
     */
    @SerializedName("data")
    @Expose
    private List<ActivityGroupDetailDataModel> data = null;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;

    public List<ActivityGroupDetailDataModel> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(List<ActivityGroupDetailDataModel> data) {
        this.data = data;
    }

}
