/*
 * Wraps one Deal with a message and a status. Each annotation binds its field to the JSON key of
 * the same name. Only the deal can be replaced after parsing.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DealResponse2 {

    @SerializedName("deal")
    @Expose
    private Deal deal;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Boxed Integer, so it stays null when the key is absent instead of reading as 0.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public Deal getDeal() {
        return deal;
    }

    public void setDeal(Deal deal) {
        this.deal = deal;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
