/*
 * Wraps one page of call history; Gson fills status, message and data from the reply, and the
 * getters return them unchanged.
 */
package com.elbedex.wizapp.models.calling;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the calls with a friend.
 */
public class CallHistoryResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<CallHistory> data;

    /**
     * Null when "data" is absent; an empty page gives an empty list.
     */
    public List<CallHistory> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
