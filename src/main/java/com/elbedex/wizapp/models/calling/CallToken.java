/*
 * Gson model holding a call id with its channel name and token, as read from the JSON.
 */
package com.elbedex.wizapp.models.calling;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CallToken {

    @SerializedName("call_id")
    @Expose
    private int callId;
    @SerializedName("channel_name")
    @Expose
    private String channelName;
    @SerializedName("token")
    @Expose
    private String token;

    public int getCallId() {
        return callId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getToken() {
        return token;
    }

    /**
     * Takes an Integer but stores it in an int field, so a null argument throws
     * NullPointerException on unboxing.
     */
    public void setCallId(Integer callId) {
        this.callId = callId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
