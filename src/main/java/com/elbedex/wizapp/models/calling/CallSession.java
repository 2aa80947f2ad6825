/*
 * Gson model of a call as an entry in the conversation list, since it is a ConversationItem. It
 * carries the same call fields as CallHistory, plus one participant user id and two blocking
 * flags. Values come straight from the JSON keys in each @SerializedName, and the accessors read
 * and write them with no checks.
 */
package com.elbedex.wizapp.models.calling;

import com.elbedex.wizapp.models.chat.ConversationItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CallSession extends ConversationItem {

    /**
     * Boxed, so null when "call_id" is missing.
     */
    @SerializedName("call_id")
    @Expose
    private Integer callId;
    @SerializedName("call_user_id")
    @Expose
    private String callUserId;
    @SerializedName("call_time")
    @Expose
    private String callTime;
    @SerializedName("channel_name")
    @Expose
    private String channelName;
    /**
     * Null when absent. The getter and setter pass the list reference itself, not a copy.
     */
    @SerializedName("participants")
    @Expose
    private List<CallParticipant> participants;
    /**
     * Stored and returned as received; nothing here checks or replaces it.
     */
    @SerializedName("token")
    @Expose
    private String token;

    /**
     * This and the three int fields below are primitives, so a missing key leaves 0.
     */
    @SerializedName("type")
    @Expose
    private int type;

    @SerializedName("blocked_by_you")
    @Expose
    private int blocked_by_you;

    /**
     * Read from "participant_user_id" as one int, kept apart from the user ids inside
     * participants.
     */
    @SerializedName("participant_user_id")
    @Expose
    private int participantUserId;

    @SerializedName("blocked_you")
    @Expose
    private int blocked_you;

    public int getBlocked_by_you() {
        return blocked_by_you;
    }

    public int getBlocked_you() {
        return blocked_you;
    }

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

    public int getParticipantUserId() {
        return participantUserId;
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

    public void setBlocked_by_you(int blocked_by_you) {
        this.blocked_by_you = blocked_by_you;
    }

    public void setBlocked_you(int blocked_you) {
        this.blocked_you = blocked_you;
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

    public void setParticipantUserId(int participantUserId) {
        this.participantUserId = participantUserId;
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
