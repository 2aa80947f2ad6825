/*
 * Plain holder for one call's details with no Gson annotations. It is filled either through the
 * empty constructor and the setters, or all at once through the ten-argument constructor, and the
 * getters hand the values back unchanged.
 */
package com.elbedex.wizapp.models.calling;

public class CallInfo {
    public CallInfo() {
    }

    /**
     * Primitive, so it is 0 until set; unlike the Integer call ids in CallHistory and CallSession
     * it never holds null.
     */
    private int callId;
    private int type;
    /**
     * Kept as text; nothing here parses or checks the time format.
     */
    private String startTime;
    private String callerName;
    private String callerImage;
    private String callToken;
    private String channelName;
    private String fid;
    /**
     * The underscore name carries into getUnique_id and setUnique_id, which callers must use as
     * spelled.
     */
    private String unique_id;
    /**
     * Stored and returned as given; nothing here reads or checks the code.
     */
    private String callEndTypeCode;

    public String getCallEndTypeCode() {
        return callEndTypeCode;
    }

    public int getCallId() {
        return callId;
    }

    public String getCallToken() {
        return callToken;
    }

    public String getCallerImage() {
        return callerImage;
    }

    public String getCallerName() {
        return callerName;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getFid() {
        return fid;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getType() {
        return type;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setCallEndTypeCode(String callEndTypeCode) {
        this.callEndTypeCode = callEndTypeCode;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public void setCallToken(String callToken) {
        this.callToken = callToken;
    }

    public void setCallerImage(String callerImage) {
        this.callerImage = callerImage;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    /**
     * Arguments are assigned in declared order, and the last eight are all Strings. Passing
     * callerName and callerImage swapped, for example, still compiles and stores each value in the
     * other's field.
     */
    public CallInfo(int callId, int type, String startTime, String callerName, String callerImage, String callToken, String channelName, String fid, String unique_id, String callEndTypeCode) {
        this.callId = callId;
        this.type = type;
        this.startTime = startTime;
        this.callerName = callerName;
        this.callerImage = callerImage;
        this.callToken = callToken;
        this.channelName = channelName;
        this.fid = fid;
        this.unique_id = unique_id;
        this.callEndTypeCode = callEndTypeCode;
    }
}
