/*
 * Holds a user's account and profile fields: names, email, gender, social ids, text location,
 * picture, ids, a friend flag and a premium flag. Equality depends on the id and user_id pair
 * alone. Two instances with different names but the same ids are therefore equal, and a HashSet
 * keeps only one of them.
 */
package com.elbedex.wizapp.models;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserAccount {

    private String distance;
    private String email;
    private String first_name;
    private String gender;
    /**
     * Starts at 0 and keeps that value when the key is missing, because the initializer runs
     * before Gson fills the fields.
     */
    @SerializedName("subscription_premium")
    @Expose
    private int subscriptionPremium = 0;

    private String google_id;
    private String last_name;
    private String password;
    private String twitter_id;
    /**
     * Latitude and longitude are stored as text; nothing here parses them or checks their range.
     */
    private String user_lat;
    private String user_long;
    private String user_pic;

    /**
     * id has no setter in this class, so outside deserialization it stays 0. user_id, by contrast,
     * can be changed.
     */
    private int id;
    private int user_id;
    private int friend;

    public int getSubscriptionPremium() {
        return subscriptionPremium;
    }

    public void setSubscriptionPremium(int subscriptionPremium) {
        this.subscriptionPremium = subscriptionPremium;
    }

    public String getDistance() {
        return distance;
    }

    public String getEmail() {
        return email;
    }

    public String getFirst_name() {
        return first_name;
    }

    public int getFriend() {
        return friend;
    }

    public String getGender() {
        return gender;
    }

    public String getGoogle_id() {
        return google_id;
    }

    public int getId() {
        return id;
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

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGoogle_id(String google_id) {
        this.google_id = google_id;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTwitter_id(String twitter_id) {
        this.twitter_id = twitter_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_lat(String user_lat) {
        this.user_lat = user_lat;
    }

    public void setUser_long(String user_long) {
        this.user_long = user_long;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    /**
     * Multiplies the two ids, so equal objects, which share both ids, always hash alike. Unequal
     * pairs can still collide: 3 by 4 and 2 by 6 both give 12, and any pair with a 0 gives 0.
     * Large products wrap silently. Changing user_id while the object sits in a hash set or map
     * changes its hash.
     */
    @Override
    public int hashCode() {
        return id * user_id;
    }

    /**
     * instanceof rejects null and unrelated types, and it accepts subclasses. Only id and user_id
     * are compared, so distance, names and every other field are ignored: accounts with ids (5, 9)
     * and (5, 9) are equal even if their emails differ.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof UserAccount)) return false;
        UserAccount friend1 = (UserAccount) obj;
        return id == friend1.id && user_id == friend1.user_id;
    }
}
