/*
 * Carries a status, a message and a ProfileActivityModel payload; data is package-private, so code
 * in the same package can set it directly.
 */
package com.elbedex.wizapp.models;

public class DetailResponse {


    private int status;
    private String message;

    ProfileActivityModel data;

    public ProfileActivityModel getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
