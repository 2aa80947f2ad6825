/*
 * Response envelope for a list of TicketDetails bound from the status, data and message keys.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResourceListResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("data")
    @Expose
    private List<TicketDetails> data = null;
    @SerializedName("message")
    @Expose
    private String message;

    public List<TicketDetails> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(List<TicketDetails> data) {
        this.data = data;
    }

}
