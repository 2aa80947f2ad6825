/*
 * Gson fills status, message and a list of Rating entries from the reply's data key; the fields
 * are only read through getters. The list is null when data is absent and empty when it is an
 * empty array.
 */
package com.elbedex.wizapp.models.rating;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The ratings of one package.
 */
public class PackageRatingResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Rating> data;

    public List<Rating> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
