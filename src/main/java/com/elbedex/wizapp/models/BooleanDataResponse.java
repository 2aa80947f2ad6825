/*
 * Maps a reply with a single boolean data flag; the fields have no @SerializedName, so their Java
 * names are the keys.
 */
package com.elbedex.wizapp.models;

public class BooleanDataResponse {
    /**
     * A primitive, so a missing data key reads false, the same as a real false.
     */
    private boolean data;

    public boolean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    private String message;
    private int status;


}
