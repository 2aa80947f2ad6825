/*
 * Response envelope carrying a single CommunityEvent with an int status and a message, exposed
 * through getters only.
 */
package com.elbedex.wizapp.models;

public class CommunityEventResponse {

    private int status;
    private CommunityEvent data;
    private String message;

    public CommunityEventResponse() {

    }

    public CommunityEvent getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

}
