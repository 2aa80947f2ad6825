/*
 * Response envelope that binds the data key to a BillingRecord, with a boxed status and a message.
 */
package com.elbedex.wizapp.models;

import com.elbedex.wizapp.BillingRecord;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileDataResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private BillingRecord data;

    public BillingRecord getData() {
        return data;
    }



    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(BillingRecord data) {
        this.data = data;
    }


}
