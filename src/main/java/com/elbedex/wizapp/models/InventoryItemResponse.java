/*
 * Holds the reply to an inventory item save; Gson fills status, message and data, and the getters
 * read them back unchanged.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to adding or updating an inventory item: the saved item.
 */
public class InventoryItemResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private InventoryActivityModel data;

    /**
     * Null when the reply carries no "data" key.
     */
    public InventoryActivityModel getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
