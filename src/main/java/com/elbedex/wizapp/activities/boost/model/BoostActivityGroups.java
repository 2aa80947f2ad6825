/*
 * Groups the three kinds of activity detail that a boost report refers to: linkup activities,
 * plain activities and group activities. Each kind is a map from JSON member name to its model.
 * Each map starts empty and is a LinkedHashMap, so iteration follows the order in which Gson read
 * the keys, and a missing key gives an empty map.
 */
package com.elbedex.wizapp.activities.boost.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class BoostActivityGroups implements Serializable {
    @SerializedName("linkup_activity")
    @Expose
    private LinkedHashMap<String, BoostLinkupActivity> linkupActivity = new LinkedHashMap<>();

    @SerializedName("activity")
    @Expose
    private LinkedHashMap<String, BoostActivity> activity = new LinkedHashMap<>();

    @SerializedName("group_activity")
    @Expose
    private LinkedHashMap<String, BoostGroupActivity> groupActivity = new LinkedHashMap<>();

    public BoostActivityGroups() {
    }

    public LinkedHashMap<String, BoostActivity> getActivity() {
        return activity;
    }

    public LinkedHashMap<String, BoostGroupActivity> getGroupActivity() {
        return groupActivity;
    }

    public LinkedHashMap<String, BoostLinkupActivity> getLinkupActivity() {
        return linkupActivity;
    }
}
