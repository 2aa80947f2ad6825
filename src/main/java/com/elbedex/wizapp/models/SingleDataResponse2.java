/*
 * Maps a reply whose data is a single UserResponse object, with a message and an integer status.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SingleDataResponse2 {
    /**
     * Stays null when the key is absent, and there is no setter to fill it in code.
     */
    @SerializedName("data")
    @Expose
    private UserResponse data;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;

    public UserResponse getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }


}
