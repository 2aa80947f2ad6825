/*
 * Wraps a list of UserProfile3 with a status and a message; there are no setters, status defaults
 * to 0 and data to null.
 */
package com.elbedex.wizapp.models;

import java.util.List;

public class UserListResponse2 {
    private int                 status;
    private String              message;
    private List<UserProfile3>  data;

    public List<UserProfile3> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
