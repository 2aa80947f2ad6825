package com.elbedex.wizapp.models;

/**
 * The area a point lies in, as the location lists query it: a place name and its description.
 */
public class LocationArea {

    private String name;
    private String description;

    public LocationArea(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
