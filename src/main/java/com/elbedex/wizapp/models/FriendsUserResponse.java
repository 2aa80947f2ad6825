/*
 * Holds a reply that carries one UserProfile2 user and two UserSummary lists, data and friend,
 * alongside a status and a message. Only data can be replaced, through setData; the other fields
 * are read-only, and both lists start as null.
 */
package com.elbedex.wizapp.models;

import java.util.List;

@SuppressWarnings("unused")
public class FriendsUserResponse {
    private int status;
    private String message = "";
    private UserProfile2 user;
    private List<UserSummary> data;
    private List<UserSummary> friend;

    public List<UserSummary> getData() {
        return data;
    }

    public List<UserSummary> getFriend() {
        return friend;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public UserProfile2 getUser() {
        return user;
    }

    public void setData(List<UserSummary> data) {
        this.data = data;
    }
}
