/*
 * Holds one location entry's coordinates, contact details and address fields as strings, readable
 * only through getters.
 */
package com.elbedex.wizapp.models;

public class ActivityLocation {

    private int loc_id;
    /**
     * Every string field starts as an empty string, so an entry with no value set reads as ""
     * rather than null; the coordinates stay text and need parsing before any arithmetic.
     */
    private String Latitude = "";
    private String Longitude = "";
    private String Name = "";
    private String Time = "";
    private String Phone = "";
    private String State = "";
    private String Address = "";
    private String City = "";
    private String Organization = "";
    private String Country = "";
    private String activityId="";

    public String getActivityId() {
        return activityId;
    }

    public String getAddress() {
        return Address;
    }

    public String getCity() {
        return City;
    }

    public String getCountry() {
        return Country;
    }

    public String getLatitude() {
        return Latitude;
    }

    public int getLoc_id() {
        return loc_id;
    }

    /**
     * Returns Name, the same value that getName returns.
     */
    public String getLocation() {
        return Name;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getName() {
        return Name;
    }

    public String getOrganization() {
        return Organization;
    }

    public String getPhone() {
        return Phone;
    }

    public String getState() {
        return State;
    }

    public String getTime() {
        return Time;
    }
}
