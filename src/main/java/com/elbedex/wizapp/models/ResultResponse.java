/*
 * Wraps a status code, a message and a ChatHistory from the JSON keys status, message and data,
 * with getters only.
 */
package com.elbedex.wizapp.models;

import com.elbedex.wizapp.models.chat.ChatHistory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultResponse {

    /**
     * Boxed, so status is null when its key is absent.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private ChatHistory data;

    public ChatHistory getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

}
