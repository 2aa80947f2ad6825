/*
 * Response envelope with an int status, a message and a list of CommunityEvent items; data stays
 * null when the JSON sends no list.
 */
package com.elbedex.wizapp.models;

import java.util.List;

public class CommunityEventListResponse {

    private int status;
    private List<CommunityEvent> data;
    private String message;

    public CommunityEventListResponse() {

    }

    public List<CommunityEvent> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

}
