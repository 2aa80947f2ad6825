/*
 * Gson maps the status, message and data keys of the reply onto these fields, which only the
 * getters read. A reply without a status key leaves status null rather than 0, because it is an
 * Integer.
 */
package com.elbedex.wizapp.models.curiosity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The users the super filter found.
 */
public class CuriosityResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private SuperFilterContent data;

    public SuperFilterContent getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
