/*
 * Wraps a notification reply: message and status at the top level, with the item list and unread
 * count inside data.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationResponse {
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Null when the reply has no "data" key.
     */
    @SerializedName("data")
    @Expose
    private NotificationListModel data;

    public NotificationListModel getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
