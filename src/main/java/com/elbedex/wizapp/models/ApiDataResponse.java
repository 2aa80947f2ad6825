/*
 * Response wrapper that Gson fills from a JSON object with status, message and a data list of
 * FeedModel items. data stays null when the key is absent.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class ApiDataResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<FeedModel> data = null;

    public List<FeedModel> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Only data has a setter, so the list can be replaced after parsing while status and message
     * keep their received values.
     */
    public void setData(List<FeedModel> data) {
        this.data = data;
    }
}
