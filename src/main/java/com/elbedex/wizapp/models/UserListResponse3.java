/*
 * Maps a reply whose data array holds UserProfile4 entries, plus a message and an integer status.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserListResponse3 {

    /**
     * Null when the data key is missing; only data has a setter, so message and status come from
     * the reply alone.
     */
    @SerializedName("data")
    @Expose
    private List<UserProfile4> data = null;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;

    public List<UserProfile4> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(List<UserProfile4> data) {
        this.data = data;
    }

}
