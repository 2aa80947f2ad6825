/*
 * Wraps a BrandTeamList under the JSON key data with a message and status, all read-only after
 * parsing; the boxed Integer status is null when its key is missing.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BrandTeamResponse {
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("data")
    @Expose
    private BrandTeamList data;


    public BrandTeamList getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
