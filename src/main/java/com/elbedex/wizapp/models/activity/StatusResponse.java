/*
 * Holds only a status and a message; status is a primitive int, so an absent value reads 0.
 */
package com.elbedex.wizapp.models.activity;

public class StatusResponse {


    private int status ;

    private String message;


    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
