/*
 * Envelope pairing one GroupInfo with a message and an integer status, read through getters only.
 */
package com.elbedex.wizapp.models;

public class GroupInfoResponse {
    private GroupInfo data;
    private String message;
    private int status;

    public GroupInfo getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
