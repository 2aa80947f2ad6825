/*
 * Wraps the inventory activity list reply: Gson sets the three fields from their JSON keys, and
 * the getters return them as parsed.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The activities a coach keeps inventory for.
 */
public class InventoryActivitiesResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<GetProfileActivityDataModel> data;

    /**
     * Null when "data" is missing; an empty JSON array gives an empty list.
     */
    public List<GetProfileActivityDataModel> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
