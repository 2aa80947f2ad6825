/*
 * Holds only a status code and a message, which starts as an empty string.
 */
package com.elbedex.wizapp.models;

public class ApiStatusResponse {
    int status;
    public String getMessage() {
        return message;
    }

    String 	message="";

    public int getStatus() {
        return status;
    }
}
