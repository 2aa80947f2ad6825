/*
 * Wraps a reply holding a message, an int status and a list of organization User records, with
 * getters only.
 */
package com.elbedex.wizapp.models;

import com.elbedex.wizapp.models.organization.User;

import java.util.ArrayList;
import java.util.List;

public class ListResponse {

    String message;
    int status;
    /**
     * Starts as an empty list, so getData returns an empty list, not null, unless replaced.
     */
    private List<User> data = new ArrayList<>();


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
