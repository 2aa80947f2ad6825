/*
 * Wraps a status code, a message and a FanSelection payload, readable only through getters.
 */
package com.elbedex.wizapp.models;

public class FanResponse {

    private int status;
    private String message;
    private FanSelection data;

    public FanSelection getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
