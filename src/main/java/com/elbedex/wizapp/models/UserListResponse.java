/*
 * Wraps a list of UserRecord entries with the reply's status code and message, each exposed
 * through a getter.
 */
package com.elbedex.wizapp.models;

import java.util.List;

public class UserListResponse {

    private String message;
    private int status;
    private List<UserRecord> data;


    public List<UserRecord> getData () {
        return data;
    }


    public String getMessage () {
        return message;
    }


    public int getStatus () {
        return status;
    }


}
