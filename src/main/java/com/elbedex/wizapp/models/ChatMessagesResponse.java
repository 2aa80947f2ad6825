/*
 * Gson maps the chat page reply onto status, message and data, and each getter returns the parsed
 * value.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of group chat messages.
 */
public class ChatMessagesResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<ChatMessage3> data;

    /**
     * An empty JSON array gives an empty list; a missing key gives null.
     */
    public List<ChatMessage3> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
