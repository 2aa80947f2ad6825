/*
 * Gson request body that carries search criteria: online status, gender and age-group lists,
 * coordinates, activity type and distance. Java field names differ from several JSON keys, so the
 * wire format is fixed by @SerializedName, not by the field or accessor names.
 */
package com.elbedex.wizapp.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchFilter {
    @SerializedName("isOnline")
    @Expose
    private String isOnline;

    @SerializedName("gender")
    @Expose
    private ArrayList<String> gender;

    /**
     * Serialized as "ageGroup"; renaming the field or its accessors leaves the JSON key unchanged.
     */
    @SerializedName("ageGroup")
    @Expose
    private ArrayList<String> groupAgeGroup;


    @SerializedName("lat")
    @Expose
    private String groupLat;


    /**
     * Coordinates are kept as strings and sent under the short keys "lat" and "long".
     */
    @SerializedName("long")
    @Expose
    private String groupLong;



    @SerializedName("activityType")
    @Expose
    private String activityType;

    /**
     * Primitive int, so it is always written out; 8000 remains when neither setDistance nor
     * incoming JSON supplies a value, because Gson keeps initializers when it uses the implicit
     * no-arg constructor.
     */
    @SerializedName("distance")
    @Expose
    private int distance = 8000;

    public String getActivityType() {
        return activityType;
    }

    public int getDistance() {
        return distance;
    }

    public ArrayList<String> getGender() {
        return gender;
    }

    public ArrayList<String> getGroupAgeGroup() {
        return groupAgeGroup;
    }

    public String getGroupLat() {
        return groupLat;
    }

    public String getGroupLong() {
        return groupLong;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setGender(ArrayList<String> gender) {
        this.gender = gender;
    }

    public void setGroupAgeGroup(ArrayList<String> groupAgeGroup) {
        this.groupAgeGroup = groupAgeGroup;
    }

    public void setGroupLat(String groupLat) {
        this.groupLat = groupLat;
    }

    public void setGroupLong(String groupLong) {
        this.groupLong = groupLong;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }
}
