/*
 * Maps a reply whose data array becomes a list of FavoriteEvent, next to a read-only status and
 * message; the list can be swapped through its setter after parsing.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventListResponse2 {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Stays null, not empty, when the reply has no data key, so callers must check before
     * iterating.
     */
    @SerializedName("data")
    @Expose
    private List<FavoriteEvent> allEvent = null;

    public List<FavoriteEvent> getAllEvent() {
        return allEvent;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setAllEvent(List<FavoriteEvent> allEvent) {
        this.allEvent = allEvent;
    }
}
