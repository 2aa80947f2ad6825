/*
 * Holds a server reply with a status code, a message, an optional error kept as a raw Gson
 * JsonObject, and a ResponseData payload, each read through a getter.
 */
package com.elbedex.wizapp.models;

import com.google.gson.JsonObject;

public class ApiResponse {

    private String message;
    private int status;
    private JsonObject error;
    private ResponseData data;

    public ResponseData getData () {
        return data;
    }


    public JsonObject getError () {
        return error;
    }


    public String getMessage () {
        return message;
    }


    public int getStatus () {
        return status;
    }
}
