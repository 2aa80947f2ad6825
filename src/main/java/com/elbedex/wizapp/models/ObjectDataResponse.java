/*
 * Carries a FriendsWithUser payload with a status and a message; message starts empty, and data
 * has no setter but, being package-private, can be assigned within this package.
 */
package com.elbedex.wizapp.models;

public class ObjectDataResponse {

    FriendsWithUser data;
    private int status;
    private String message = "";

    public FriendsWithUser getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

}
