/*
 * Gson model of one call-history entry that is also a ChatItem, so it can sit in the same lists as
 * other chat items. Gson fills the fields from the JSON keys named in each @SerializedName, and
 * the getters and setters read and write them directly with no checks.
 */
package com.elbedex.wizapp.models.calling;

import com.elbedex.wizapp.models.chat.ChatItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CallHistory extends ChatItem {

    /**
     * Boxed Integer, so a missing "call_id" leaves null, and unboxing it into an int then throws
     * NullPointerException.
     */
    @SerializedName("call_id")
    @Expose
    private Integer callId;
    @SerializedName("call_time")
    @Expose
    private String callTime;
    @SerializedName("call_user_id")
    @Expose
    private String callUserId;
    @SerializedName("channel_name")
    @Expose
    private String channelName;
    /**
     * Null when "participants" is absent. The getter returns this same list object, so changes
     * made through it show in this entry.
     */
    @SerializedName("participants")
    @Expose
    private List<CallParticipant> participants;
    @SerializedName("token")
    @Expose
    private String token;
    /**
     * Primitive int, so a missing "type" key leaves 0, which looks the same as a 0 that was sent.
     */
    @SerializedName("type")
    @Expose
    private int type;

    public Integer getCallId() {
        return callId;
    }

    public String getCallTime() {
        return callTime;
    }

    public String getCallUserId() {
        return callUserId;
    }

    public String getChannelName() {
        return channelName;
    }

    public List<CallParticipant> getParticipants() {
        return participants;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public void setCallId(Integer callId) {
        this.callId = callId;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public void setCallUserId(String callUserId) {
        this.callUserId = callUserId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setParticipants(List<CallParticipant> participants) {
        this.participants = participants;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }
}
