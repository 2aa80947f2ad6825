/*
 * Maps a reply holding a list of UserComment entries with a message and an int status; the list is
 * null if absent.
 */
package com.elbedex.wizapp.models;

import java.util.List;

public class UserCommentListResponse {
    private List<UserComment> data;
    private String message;
    private int status;

    public List<UserComment> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }


}
