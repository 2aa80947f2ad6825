/*
 * Backs the serving-city list: Gson fills the keyed fields, the setters fill a city picked on the
 * map, and selected marks list rows.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A coach's serving city. A city picked on the map but not yet uploaded has id 0. selected is
 * only a list state and is not sent.
 */
public class City {

    /**
     * No setter exists, so a city built in the app keeps 0; Gson runs the implicit no-argument
     * constructor, so a reply lacking "id" also leaves 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id = 0;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("country")
    @Expose
    private String country;
    /**
     * Coordinates are kept as strings, so callers parse them before any arithmetic.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    /**
     * Being transient keeps Gson from reading or writing this flag, so it starts false on every
     * parsed city.
     */
    private transient boolean selected;

    public Integer getId() {
        return id;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
