/*
 * Holds a status code, a message and a ProfileData payload; with no setters or constructor, its
 * fields can only be filled by reflection.
 */
package com.elbedex.wizapp.models;

public class AccountResponse {

    private int status;
    private String message;
    private ProfileData data;

    public ProfileData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
