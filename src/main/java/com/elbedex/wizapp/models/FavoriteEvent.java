/*
 * Describes one favourite event entry, with its ID, name, logo, type, status, creation time and
 * selected value, bound from JSON keys with getters and setters.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FavoriteEvent {

    /**
     * The creation time is held as the raw string received; parse it before comparing or sorting.
     */
    @SerializedName("fav_event_created_on")
    @Expose
    private String favEventCreatedOn;
    /**
     * Numeric fields are Integer, so a missing key gives null, and unboxing that value throws
     * NullPointerException.
     */
    @SerializedName("fav_event_id")
    @Expose
    private Integer favEventId;
    @SerializedName("fav_event_logo")
    @Expose
    private String favEventLogo;
    @SerializedName("fav_event_name")
    @Expose
    private String favEventName;
    @SerializedName("fav_event_status")
    @Expose
    private Integer favEventStatus;
    @SerializedName("fav_event_type")
    @Expose
    private String favEventType;
    /**
     * Compare selected with equals, or with intValue after a null check; == between two Integer
     * objects compares references and can fail for equal values outside -128 to 127.
     */
    @SerializedName("selected")
    @Expose
    private Integer selected;

    public String getFavEventCreatedOn() {
        return favEventCreatedOn;
    }

    public Integer getFavEventId() {
        return favEventId;
    }

    public String getFavEventLogo() {
        return favEventLogo;
    }

    public String getFavEventName() {
        return favEventName;
    }

    public Integer getFavEventStatus() {
        return favEventStatus;
    }

    public String getFavEventType() {
        return favEventType;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setFavEventCreatedOn(String favEventCreatedOn) {
        this.favEventCreatedOn = favEventCreatedOn;
    }

    public void setFavEventId(Integer favEventId) {
        this.favEventId = favEventId;
    }

    public void setFavEventLogo(String favEventLogo) {
        this.favEventLogo = favEventLogo;
    }

    public void setFavEventName(String favEventName) {
        this.favEventName = favEventName;
    }

    public void setFavEventStatus(Integer favEventStatus) {
        this.favEventStatus = favEventStatus;
    }

    public void setFavEventType(String favEventType) {
        this.favEventType = favEventType;
    }

    /**
     * Setting selected changes only this object.
     */
    public void setSelected(Integer selected) {
        this.selected = selected;
    }
}
