/*
 * Holds one comment together with details of the user who wrote it, such as names, picture,
 * location, social ids and distance. The class has getters only and no setters or constructor
 * arguments, so values come in only through reflective mapping of keys that match the field names.
 */
package com.elbedex.wizapp.models;

public class UserComment {
    private String comment;
    /**
     * comment_id and user_id are primitive ints, so a missing key reads 0, the same as a real zero
     * id.
     */
    private int comment_id;
    /**
     * The comment time is a raw string with no parsing here.
     */
    private String comment_time;
    /**
     * The distance and the latitude and longitude are strings, unlike the Double distance in
     * UserProfile4, so numeric use needs parsing.
     */
    private String distance;
    private String email;
    private String facebook_id;
    private String first_name;
    private String gender;
    private String google_id;
    private String last_name;
    private String password;
    private String twitter_id;
    private int user_id;
    private String user_lat;
    private String user_long;
    private String user_pic;

    public String getComment() {
        return comment;
    }

    public int getComment_id() {
        return comment_id;
    }

    public String getComment_time() {
        return comment_time;
    }

    public String getDistance() {
        return distance;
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

    public String getPassword() {
        return password;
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
