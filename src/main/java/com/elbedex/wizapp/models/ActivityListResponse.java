/*
 * Holds a User list with a message and an int status, exposed by getters only; data starts null,
 * so callers must check it before use.
 */
package com.elbedex.wizapp.models;

import com.elbedex.wizapp.models.organization.User;

import java.util.List;

public class ActivityListResponse {
    private List<User> data = null;
    private String message;
    private int status;

    public List<User> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
