/*
 * Holds two string-keyed lookup tables that come with an InterestPage, one of ActivityItem values
 * and one of UserProfile values.
 */
package com.elbedex.wizapp.models.connections.linkup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class InterestMetadata implements Serializable {

    /**
     * LinkedHashMap keeps entries in insertion order, which for decoded JSON is the order the keys
     * appear. Both maps start empty, so a missing key gives an empty map, not null.
     */
    @SerializedName("activity")
    @Expose
    private LinkedHashMap<String, ActivityItem> activity = new LinkedHashMap<>();

    @SerializedName("user")
    @Expose
    private LinkedHashMap<String, UserProfile> user = new LinkedHashMap<>();

    /**
     * The getters return the live maps, so entries a caller adds or removes change this object.
     */
    public LinkedHashMap<String, ActivityItem> getActivity() {
        return activity;
    }

    public LinkedHashMap<String, UserProfile> getUser() {
        return user;
    }

    public void setActivity(LinkedHashMap<String, ActivityItem> activity) {
        this.activity = activity;
    }

    public void setUser(LinkedHashMap<String, UserProfile> user) {
        this.user = user;
    }
}
