/*
 * Response envelope whose data payload is a UserComment, with an int status and a message read
 * through getters only.
 */
package com.elbedex.wizapp.models;

public class ProfileResponse2 {

    private int status;
    private UserComment data;
    private String message;

    public ProfileResponse2() {

    }

    public UserComment getData() {
        return data;
    }


    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }


}
