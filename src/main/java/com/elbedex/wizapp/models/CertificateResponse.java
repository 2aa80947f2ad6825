/*
 * Wraps the reply to a certificate save: Gson fills the three fields from their JSON keys, and the
 * getters only read them back.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to adding or updating a certificate: the saved certificate.
 */
public class CertificateResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private CoachCertificate data;

    /**
     * Null when the reply carries no "data" key.
     */
    public CoachCertificate getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
