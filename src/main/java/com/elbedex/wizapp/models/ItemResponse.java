/*
 * Wraps a status code, a message and a UserProfile payload; with no setters, only reflection can
 * fill its fields.
 */
package com.elbedex.wizapp.models;

public class ItemResponse {

    private int status;
    private String message;
    private UserProfile data;

    public UserProfile getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
