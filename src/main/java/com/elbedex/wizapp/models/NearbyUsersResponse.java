/*
 * Wraps a list of UserSummary entries with a status and message, and exposes the list as
 * getNearbyuser.
 */
package com.elbedex.wizapp.models;

import java.util.ArrayList;
import java.util.List;

public class NearbyUsersResponse {
    private List<UserSummary> data;
    private String message;
    private int status;


    /**
     * Because the list starts empty, getNearbyuser returns an empty list, not null, when no data
     * key arrives.
     */
    public NearbyUsersResponse () {
       data = new ArrayList<>();
    }


    public String getMessage () {
        return message;
    }


    public List<UserSummary> getNearbyuser () {
        return data;
    }


    public int getStatus () {
        return status;
    }

}
