package com.elbedex.wizapp.models;

/**
 * Expects the user object under a top-level "user" key, not "data".
 */
public class UserResponse {

    private ResponseContent.User user;

    public UserResponse() {

    }

    public ResponseContent.User getUser() {
        return user;
    }

}
