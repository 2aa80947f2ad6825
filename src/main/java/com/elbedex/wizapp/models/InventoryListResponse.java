/*
 * Gson parses one inventory page into status, message and data, and the getters return those
 * values without change.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a coach's inventory for an activity.
 */
public class InventoryListResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<InventoryActivityModel> data;

    /**
     * An empty page gives an empty list; a missing "data" key gives null.
     */
    public List<InventoryActivityModel> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
