/*
 * Maps a reply whose data is a single EarningsResponse object rather than a list, alongside a
 * message and status.
 */
package com.elbedex.wizapp.models;

import com.elbedex.wizapp.models.rating.EarningsResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NestedDataResponse {
    /**
     * Null when the data key is missing; there is no setter, so only deserialization fills it.
     */
    @SerializedName("data")
    @Expose
    private EarningsResponse data;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;

    public EarningsResponse getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }


}
