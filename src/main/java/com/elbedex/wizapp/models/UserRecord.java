/*
 * Holds one user entry from a list reply: the like and user ids, ids from login providers, name,
 * email, password, picture, like time, and location data.
 */
package com.elbedex.wizapp.models;

public class UserRecord {

    private int like_id, user_id;
    /**
     * Every text field, including user_lat, user_long and distance, is null when absent and is
     * kept as a string, so callers must parse coordinates or distance before doing arithmetic.
     */
    private String facebook_id, google_id, twitter_id, email, password, first_name, last_name, gender, user_pic, like_time, user_lat, user_long, distance;

    public String getDistance () {
        return distance;
    }


    public String getEmail () {
        return email;
    }


    public String getFacebook_id () {
        return facebook_id;
    }


    public String getFirst_name () {
        return first_name;
    }


    public String getGender () {
        return gender;
    }


    public String getGoogle_id () {
        return google_id;
    }


    public String getLast_name () {
        return last_name;
    }


    public int getLike_id () {
        return like_id;
    }


    public String getLike_time () {
        return like_time;
    }


    public String getPassword () {
        return password;
    }


    public String getTwitter_id () {
        return twitter_id;
    }


    public int getUser_id () {
        return user_id;
    }


    public String getUser_lat () {
        return user_lat;
    }


    public String getUser_long () {
        return user_long;
    }


    public String getUser_pic () {
        return user_pic;
    }

}
