/*
 * Response envelope for a list of City items bound from the status, data and message keys.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemListResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("data")
    @Expose
    private List<City> data = null;
    @SerializedName("message")
    @Expose
    private String message;

    public List<City> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(List<City> data) {
        this.data = data;
    }



}
