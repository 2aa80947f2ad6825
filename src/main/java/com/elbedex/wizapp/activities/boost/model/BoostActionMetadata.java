/*
 * Carries lookup maps of activities and users that come with the boost list, keyed by the JSON
 * object's member names. LinkedHashMap keeps the key order in which Gson reads them. Both maps
 * start empty, so a missing key gives an empty map rather than null.
 */
package com.elbedex.wizapp.activities.boost.model;

import com.elbedex.wizapp.models.connections.linkup.ActivityItem;
import com.elbedex.wizapp.models.connections.linkup.UserProfile;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class BoostActionMetadata implements Serializable {
    @SerializedName("activity")
    @Expose
    private LinkedHashMap<String, ActivityItem> activity = new LinkedHashMap<>();

    @SerializedName("user")
    @Expose
    private LinkedHashMap<String, UserProfile> user = new LinkedHashMap<>();


    public BoostActionMetadata() {
    }

    public LinkedHashMap<String, UserProfile> getUser() {
        return user;
    }


}
