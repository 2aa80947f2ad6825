/*
 * Response envelope pairing a UserFriends payload with a message and an integer status, exposed
 * through getters only.
 */
package com.elbedex.wizapp.models;

public class DataResponse2 {

    private UserFriends data;

    public UserFriends getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    private String message;
    private int status;
}
