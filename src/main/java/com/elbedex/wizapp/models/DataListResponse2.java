/*
 * Wraps a list of BankAccount2 together with a message and a status, read from the keys data,
 * message and status. Only data has a setter. status is an Integer, so a missing key leaves it
 * null rather than 0, and data is null when absent.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataListResponse2 {
    @SerializedName("data")
    @Expose
    private List<BankAccount2> data;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;

    public List<BankAccount2> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(List<BankAccount2> data) {
        this.data = data;
    }
}
