/*
 * Maps a reply whose data array holds BillingPackageRecord entries, plus a message and an integer
 * status.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BillingPackageResponse {
    /**
     * Null when the reply has no data key; only data has a setter, so message and status come from
     * deserialization alone.
     */
    @SerializedName("data")
    @Expose
    private List<BillingPackageRecord> data = null;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;

    public List<BillingPackageRecord> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(List<BillingPackageRecord> data) {
        this.data = data;
    }

}
