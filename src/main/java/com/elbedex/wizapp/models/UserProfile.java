/*
 * Holds one user's profile: text fields for identity and device, which start as empty strings, and
 * counts of hosted events, likes and followers, plus follow and like flags. Everything is read
 * through getters.
 */
package com.elbedex.wizapp.models;

public class UserProfile {

    /**
     * Field names mix styles, such as user_id beside eventHostedCount, so a mapping by field name
     * needs the JSON keys spelled exactly this way; a missing int reads as 0.
     */
    private int user_id, eventHostedCount, likeCount, followerCount, follow, is_like;
    private String first_name = "", last_name = "", email = "", user_pic = "", gender = "", dob = "", type = "", device_token = "", device_type = "";


    public String getDevice_token () {
        return device_token;
    }


    public String getDevice_type () {
        return device_type;
    }


    public String getDob () {
        return dob;
    }


    public String getEmail () {
        return email;
    }


    public int getEventHostedCount () {
        return eventHostedCount;
    }


    public String getFirst_name () {
        return first_name;
    }


    public int getFollow () {
        return follow;
    }


    public int getFollowerCount () {
        return followerCount;
    }


    public String getGender () {
        return gender;
    }


    /**
     * This getter reads the is_like field, so a field-name mapping uses the key is_like, not
     * is_liked.
     */
    public int getIs_liked () {
        return is_like;
    }


    public String getLast_name () {
        return last_name;
    }


    public int getLikeCount () {
        return likeCount;
    }


    public String getType () {
        return type;
    }


    public int getUser_id () {
        return user_id;
    }


    public String getUser_pic () {
        return user_pic;
    }

}
