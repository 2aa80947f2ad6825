/*
 * Wraps a single Charge under the JSON key data with a message and a boxed Integer status; setData
 * and setMessage can change the first two after parsing, while status has no setter.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DetailResponse3 {
    @SerializedName("data")
    @Expose
    private Charge data;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;

    public Charge getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(Charge data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
