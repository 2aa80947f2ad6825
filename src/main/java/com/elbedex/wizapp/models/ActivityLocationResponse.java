/*
 * Wraps a status code, a message that starts as an empty string, and a list of ActivityLocation
 * entries, with no setters.
 */
package com.elbedex.wizapp.models;

import java.util.List;

public class ActivityLocationResponse {

    private int status;
    private String message = "";
    private List<ActivityLocation> data;

    public List<ActivityLocation> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
