/*
 * Wraps a status, a message defaulting to empty and a list of SportType; data has no default, so
 * it may be null.
 */
package com.elbedex.wizapp.models;

import java.util.List;

public class SportTypeListResponse {
    List<SportType> data;
    int status;
    String message = "";

    public List<SportType> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
