/*
 * Wraps a status code, a message and a MerchandiseDetail payload, exposed only through getters
 * with no setters.
 */
package com.elbedex.wizapp.models;

public class MerchandiseResponse {

    private int status;
    private String message;
    private MerchandiseDetail data;

    public MerchandiseDetail getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
