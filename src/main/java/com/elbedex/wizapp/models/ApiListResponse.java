/*
 * Carries a status code, a message and a list of EventModel items. The message starts as an empty
 * string instead of null.
 */
package com.elbedex.wizapp.models;

import java.util.List;

public class ApiListResponse {
    private int status;
    private String message = "";

    public List<EventModel> getData() {
        return data;
    }

    private List<EventModel> data;

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
