/*
 * Carries the add-card reply as Gson parses it, and the getters hand back the parsed fields
 * unchanged.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to adding a card: the stored card under "data".
 */
public class AddCardResponse {

    /**
     * Boxed, so a reply without "status" leaves it null rather than 0.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private PaymentCard data;

    public PaymentCard getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
