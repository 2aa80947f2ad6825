/*
 * Wraps a list of Merchandise2 with a message and a status. data starts as an empty ArrayList, so
 * an absent key yields an empty list, but setData or an explicit JSON null can make it null;
 * status is an Integer and is null when missing.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MerchandiseListResponse {

    @SerializedName("data")
    @Expose
    private List<Merchandise2> data = new ArrayList<Merchandise2>();
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;

    public List<Merchandise2> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(List<Merchandise2> data) {
        this.data = data;
    }
}
