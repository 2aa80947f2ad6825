/*
 * Holds one user profile with account details, social login ids, names, three picture fields,
 * location, device and badge data. It has only getters, with no setters or constructor, so values
 * get in only through reflection, such as a JSON mapper writing fields by name. Strings default to
 * null and the three ints default to 0, so a user_id of 0 cannot be told apart from a missing one.
 */
package com.elbedex.wizapp.models;

public class UserProfile3 {
    private String device_type;
    private String email;
    private String password;
    private String facebook_id;
    private String google_id;
    private String twitter_id;
    private String first_name;
    private String last_name;
    private String gender;
    private String dob;
    private String user_pic;
    private String user_pic2;
    private String user_pic3;
    private int user_id;
    /**
     * Latitude and longitude are Strings, so they must be parsed as numbers before any distance
     * math; distance is also kept as text.
     */
    private String user_lat;
    private String user_long;
    private String distance;
    private String type;
    private int org_follow_id;
    private String device_token;
    /**
     * An int, so a missing badge count reads as 0.
     */
    private int badge_count;

    public int getBadge_count() {
        return badge_count;
    }

    public String getDevice_token() {
        return device_token;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getDistance() {
        return distance;
    }

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebook_id() {
        return facebook_id;
    }

    public String getFirst_name() {
        return first_name;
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

    public int getOrg_follow_id() {
        return org_follow_id;
    }

    public String getPassword() {
        return password;
    }

    public String getTwitter_id() {
        return twitter_id;
    }

    public String getType() {
        return type;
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

    public String getUser_pic2() {
        return user_pic2;
    }

    public String getUser_pic3() {
        return user_pic3;
    }
}
