/*
 * Wraps a list of FriendUser with an int status and a message; message starts as "" and status as
 * 0, while data stays null until filled.
 */
package com.elbedex.wizapp.models;

import java.util.List;

@SuppressWarnings ("unused")
public class FriendsResponse {
    private int          status;
    private String       message = "";
    private List<FriendUser> data;

    public List<FriendUser> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
