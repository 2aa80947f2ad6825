/*
 * Wraps the certificate list reply: Gson fills status, message and data from the JSON keys, and
 * the getters return them as parsed.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the coach's certificates.
 */
public class CertificateListResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<CoachCertificate> data;

    /**
     * Null, not empty, when the reply has no "data" key.
     */
    public List<CoachCertificate> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
