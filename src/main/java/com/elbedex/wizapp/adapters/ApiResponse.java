/*
 * Holds one server reply as Gson reads it: a numeric status, a text message and a CoachPackage
 * payload, each exposed through a getter and mapped by its serialized name.
 */
package com.elbedex.wizapp.adapters;

import com.elbedex.wizapp.models.CoachPackage;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse {
    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private CoachPackage data;

    public CoachPackage getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Boxed Integer, so this is null when the reply has no status field, and comparing it as an
     * int would then throw on unboxing.
     */
    public Integer getStatus() {
        return status;
    }
}
