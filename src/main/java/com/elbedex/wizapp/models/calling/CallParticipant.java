/*
 * Gson model of one person in a call, read from the JSON keys in each @SerializedName. Besides the
 * raw getters, getCallHistoryStatus turns the numeric status into an AppConstants.CallResult. Only
 * the two blocking flags have setters, so the other fields change only when Gson builds the
 * object.
 */
package com.elbedex.wizapp.models.calling;

import com.elbedex.wizapp.utils.AppConstants;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CallParticipant {
    @SerializedName("participant_id")
    @Expose
    private String participantId;

    @SerializedName("user_id")
    @Expose
    private Integer userId;

    /**
     * Primitive, so an absent key reads as 0; the same holds for blocked_you below.
     */
    @SerializedName("blocked_by_you")
    @Expose
    private int blocked_by_you;

    @SerializedName("blocked_you")
    @Expose
    private int blocked_you;

    /**
     * Held as a String here, while CallHistory and CallSession hold "call_id" as an Integer.
     */
    @SerializedName("call_id")
    @Expose
    private String callId;

    @SerializedName("join_time")
    @Expose
    private String joinTime;

    @SerializedName("leave_time")
    @Expose
    private String leave_time;

    @SerializedName("first_name")
    @Expose
    private String firstName;

    @SerializedName("last_name")
    @Expose
    private String lastName;

    @SerializedName("user_pic")
    @Expose
    private String userPic;

    /**
     * Primitive int, 0 when the key is missing.
     */
    @SerializedName("duration")
    @Expose
    private int duration;

    @SerializedName("status")
    @Expose
    private Integer status;


    public int getBlocked_by_you() {
        return blocked_by_you;
    }

    public int getBlocked_you() {
        return blocked_you;
    }

    /**
     * A null status gives CallResult.UNKNOWN without calling getByValue. Any other value, for
     * example 2, goes to CallResult.getByValue(2) for the mapping.
     */
    public AppConstants.CallResult getCallHistoryStatus() {
        return status != null ? AppConstants.CallResult.getByValue(status) : AppConstants.CallResult.UNKNOWN;
    }

    public String getCallId() {
        return callId;
    }

    public int getDuration() {
        return duration;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLeave_time() {
        return leave_time;
    }

    public String getParticipantId() {
        return participantId;
    }

    /**
     * Raw boxed value, possibly null; unboxing it into an int then throws NullPointerException, so
     * getCallHistoryStatus is the null-aware way to read it.
     */
    public Integer getStatus() {
        return status;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setBlocked_by_you(int blocked_by_you) {
        this.blocked_by_you = blocked_by_you;
    }

    public void setBlocked_you(int blocked_you) {
        this.blocked_you = blocked_you;
    }
}
