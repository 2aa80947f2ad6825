/*
 * Wraps one coach page; Gson fills the three keyed fields, and the getters read them back.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of coaches, nearby or found by a search.
 */
public class CoachListResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<CoachProfile> data;

    /**
     * An empty page arrives as an empty list; a reply lacking "data" gives null.
     */
    public List<CoachProfile> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
