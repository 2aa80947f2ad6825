/*
 * Response envelope holding an int status, a message and an ActivityGroups payload; with no
 * setters, a reflective JSON mapper fills it by field name.
 */
package com.elbedex.wizapp.models;

import com.elbedex.wizapp.models.activity.ActivityGroups;

public class ActivityResponse {
    private int status;
    private ActivityGroups data;
    private String message;

    public ActivityResponse() {

    }

    public ActivityGroups getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
