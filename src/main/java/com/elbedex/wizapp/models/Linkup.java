/*
 * Read-only record of one linkup joined with details of a user: the linkup's id, name, image, time
 * window, location and coordinates, plus the user's id, names, email, gender, coordinates,
 * picture, social ids and friend flags. With no setters and no annotations, a JSON mapper fills
 * the private fields by their exact snake_case names. Every field except the two ids is a String
 * as received.
 */
package com.elbedex.wizapp.models;

public class Linkup {

    private String email;
    private String end_time;
    private String facebook_id;
    private String first_name;
    /**
     * friend_accept and friend_pending are String flags, not booleans, so comparisons must match
     * the server's exact text.
     */
    private String friend_accept;
    private String friend_pending;
    private String gender;
    private String google_id;
    private String last_name;
    private int linkup_id;
    private String linkup_image;
    /**
     * Coordinates are Strings, so distance or map code must parse them and handle a missing or
     * blank value.
     */
    private String linkup_lat;
    private String linkup_long;
    private String linkup_name;
    private String linkup_time;
    private String location;
    private String password;
    /**
     * start_time, end_time and linkup_time are three separate keys, and none is derived from
     * another here.
     */
    private String start_time;
    private String status;
    private String twitter_id;
    private int user_id;
    private String user_lat;
    private String user_long;
    private String user_pic;

    public String getEmail() {
        return email;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getFacebook_id() {
        return facebook_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getFriend_accept() {
        return friend_accept;
    }

    public String getFriend_pending() {
        return friend_pending;
    }

    public String getGender() {
        return gender;
    }

    public String getGoogle_id() {
        return google_id;
    }

    public String getLast_name() {
        return last_name;
    }

    public int getLinkup_id() {
        return linkup_id;
    }

    public String getLinkup_image() {
        return linkup_image;
    }

    public String getLinkup_lat() {
        return linkup_lat;
    }

    public String getLinkup_long() {
        return linkup_long;
    }

    public String getLinkup_name() {
        return linkup_name;
    }

    public String getLinkup_time() {
        return linkup_time;
    }

    public String getLocation() {
        return location;
    }

    public String getPassword() {
        return password;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStatus() {
        return status;
    }

    public String getTwitter_id() {
        return twitter_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_lat() {
        return user_lat;
    }

    public String getUser_long() {
        return user_long;
    }

    public String getUser_pic() {
        return user_pic;
    }


}
