/*
 * Holds a latitude, longitude, location and place name as strings, with package-private fields and
 * plain getters and setters.
 */
package com.elbedex.wizapp.models;

public class LocationInfo {

    /**
     * Coordinates are text; Double.parseDouble throws NumberFormatException on non-numeric input
     * and NullPointerException on null.
     */
    String latitude;
    String location;
    String locationPlace;
    String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public String getLocationPlace() {
        return locationPlace;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationPlace(String locationPlace) {
        this.locationPlace = locationPlace;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
