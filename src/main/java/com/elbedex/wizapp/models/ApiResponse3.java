/*
 * Holds a status code, a message and one TeamSelection payload; there are no setters, so the
 * fields only get values by reflection when a reply is parsed.
 */
package com.elbedex.wizapp.models;

public class ApiResponse3 {

    private int status;
    private String message;
    private TeamSelection data;

    public TeamSelection getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
