/*
 * Envelope for a single boost report: a status, a message and a BoostReportPayload data block,
 * pre-built so getData is non-null when the JSON omits data.
 */
package com.elbedex.wizapp.activities.boost.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BoostActionResponse implements Serializable {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private BoostReportPayload data = new BoostReportPayload();

    public BoostActionResponse() {
    }

    public BoostReportPayload getData() {
        return data;
    }
}
