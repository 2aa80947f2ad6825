/*
 * Holds a list of notification items and the unread total, as carried under a notification
 * response's "data" key.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationListModel {

    /**
     * The key is matched exactly as spelled. The list stays null, not empty, when the key is
     * missing, so callers check for null before iterating.
     */
    @SerializedName("notificatiions")
    @Expose
    private List<NotificationItem> notificatiions = null;
    @SerializedName("Unread_count")
    @Expose
    private Integer unreadCount;

    public List<NotificationItem> getNotificatiions() {
        return notificatiions;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public void setNotificatiions(List<NotificationItem> notificatiions) {
        this.notificatiions = notificatiions;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }
}
