/*
 * Top-level envelope for the boost list call: a status code, a message and the data block, which
 * is pre-built so getData is non-null when the JSON omits data.
 */
package com.elbedex.wizapp.activities.boost.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BoostActionListResponse implements Serializable {
    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private BoostActionListData data = new BoostActionListData();

    public BoostActionListResponse() {
    }

    public BoostActionListData getData() {
        return data;
    }
}
