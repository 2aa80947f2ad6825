/*
 * Maps a reply whose data array becomes a list of PackageUser, next to a status and a message;
 * only the list has a setter.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeamListResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null rather than empty when the reply omits data, so callers need a null check before
     * looping.
     */
    @SerializedName("data")
    @Expose
    private List<PackageUser> data = null;

    public List<PackageUser> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(List<PackageUser> data) {
        this.data = data;
    }
}
