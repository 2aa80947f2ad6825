/*
 * Response envelope whose data payload is a CoachExperience, alongside an int status and a
 * message.
 */
package com.elbedex.wizapp.models;

public class DealResponse {

    CoachExperience data;
    int status;
    String message;

    public DealResponse() {

    }

    public CoachExperience getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
