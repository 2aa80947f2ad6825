/*
 * Wraps a reply whose data is a list of CoachExperience items, together with the status code and
 * message, each returned through a getter.
 */
package com.elbedex.wizapp.models;

import java.util.List;

public class DataListResponse {

    String message;
    int status;
    List<CoachExperience> data;


    public List<CoachExperience> getData () {
        return data;
    }


    public String getMessage () {
        return message;
    }


    public int getStatus () {
        return status;
    }

}
