/*
 * Envelope holding a list of CoachFollower entries with a message and a status. setData lets
 * callers replace the list after parsing.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemListResponse2 {

    @SerializedName("data")
    @Expose
    private List<CoachFollower> data = null;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Boxed, so a missing key yields null rather than 0.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public List<CoachFollower> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(List<CoachFollower> data) {
        this.data = data;
    }


}
