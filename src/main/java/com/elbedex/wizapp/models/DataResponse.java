/*
 * Holds a status code, a message and one EventModel as data, exposed through getters only.
 */
package com.elbedex.wizapp.models;

/**
 * Contains the common API response format.
 */

public class DataResponse {
    private EventModel data;
    /**
     * message starts empty and status at 0 until they are assigned.
     */
    private String message = "";
    private int status;

    public EventModel getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
