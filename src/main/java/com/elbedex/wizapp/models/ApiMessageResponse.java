/*
 * Holds a server reply made of a message text and a numeric status, read from the JSON keys
 * "message" and "status".
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiMessageResponse {

    /**
     * Nothing in the class assigns these fields, so their values come only from deserialization.
     */
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;

    /**
     * No args constructor for use in serialization
     * 
     */
    public ApiMessageResponse() {
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

}
