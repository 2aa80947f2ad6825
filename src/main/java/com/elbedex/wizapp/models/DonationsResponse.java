/*
 * Holds the donation list reply as Gson parses it, with getters that return each field unchanged.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An organization's donations.
 */
public class DonationsResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Donation> data;

    /**
     * A reply without "data" leaves this null rather than an empty list.
     */
    public List<Donation> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
