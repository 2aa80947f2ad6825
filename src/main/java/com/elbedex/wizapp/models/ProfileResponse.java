/*
 * Wraps a reply whose numeric flag comes under "success", text under "msg", and payload under
 * "data" parsed as a PurchaseRequest; each is null when its key is missing.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileResponse {
    @SerializedName("success")
    @Expose
    private Integer success;
    /**
     * A single object, not a list, so a JSON array under "data" makes parsing fail.
     */
    @SerializedName("data")
    @Expose
    private PurchaseRequest data;
    @SerializedName("msg")
    @Expose
    private String msg;

    public PurchaseRequest getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setData(PurchaseRequest data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }
}
