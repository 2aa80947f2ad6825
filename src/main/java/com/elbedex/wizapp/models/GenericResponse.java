/*
 * Response envelope whose data is a CountedListResponse, with an int status and a message exposed
 * only through getters.
 */
package com.elbedex.wizapp.models;

public class GenericResponse {
    private int status;
    private CountedListResponse data;
    private String message;

    public GenericResponse() {

    }

    public CountedListResponse getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

}
