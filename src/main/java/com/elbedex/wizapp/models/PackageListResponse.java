/*
 * Wraps a status code, a message and a list of CoachPackage entries parsed from the keys status,
 * data and message.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageListResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("data")
    @Expose
    private List<CoachPackage> data;
    @SerializedName("message")
    @Expose
    private String message;

    public List<CoachPackage> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Only data has a setter, so callers can swap in another list while status and message stay as
     * parsed.
     */
    public void setData(List<CoachPackage> data) {
        this.data = data;
    }

}
