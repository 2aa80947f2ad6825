/*
 * Maps a reply with a status, a message and one ActivityBundle under the data key, using Gson; it
 * has no setters, so parsing is the only way its fields get values.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DetailResponse2 implements Serializable {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private ActivityBundle data;

    public ActivityBundle getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Unboxes the Integer field, so the status key must have been present; if it was missing the
     * field is null and this call throws NullPointerException.
     */
    public int getStatus() {
        return status;
    }
}
