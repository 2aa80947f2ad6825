/*
 * Wraps a list of PaymentCard records under the JSON key data with a message and a boxed Integer
 * status; data starts null, and setData can replace or clear it after parsing.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataListResponse3 {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("data")
    @Expose
    private List<PaymentCard> data = null;

    public List<PaymentCard> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(List<PaymentCard> data) {
        this.data = data;
    }

}
