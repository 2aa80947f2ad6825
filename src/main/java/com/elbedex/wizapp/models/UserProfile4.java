/*
 * Describes one user entry as mapped from JSON: name, picture, age and its visibility flag,
 * distance, friend state, a game id, and two lists of ActivityItem. Most fields are bound by
 * @SerializedName, while isOnline and subscription_premium have no annotations, so the code can
 * set them after mapping through their setters. Every getter returns its field as stored; the list
 * getters hand back the held list, not a copy.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserProfile4 {
    /**
     * Bound to the activity_data key, and it holds a list of ActivityItem even though the field is
     * named activityId. It starts as null, unlike userPreferences.
     */
    @SerializedName("activity_data")
    @Expose
    private List<ActivityItem> activityId=null;
    /**
     * Boxed, so a missing age reads null; age_visibility below is a primitive int and reads 0 when
     * absent.
     */
    @SerializedName("age")
    @Expose
    private Integer age;
    @SerializedName("age_visibility")
    @Expose
    private int age_visibility;
    /**
     * A Double that stays null when the reply has no distance key, so unboxing without a check
     * throws.
     */
    @SerializedName("distance")
    @Expose
    private Double distance;
    @SerializedName("friend")
    @Expose
    private Integer friend;
    /**
     * Starts as an empty ArrayList, so a reply without user_preferences still gives an empty list;
     * an explicit JSON null or setUserPreferences(null) stores null.
     */
    @SerializedName("user_preferences")
    @Expose
    private List<ActivityItem> userPreferences = new ArrayList<>();
    @SerializedName("game_id")
    @Expose
    private Integer gameId;
    /**
     * id is a primitive int bound to the id key and reads 0 when absent; userId below is a
     * separate Integer key that reads null.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("user_pic")
    @Expose
    private String userPic;
    private boolean isOnline=false;
    /**
     * Also unannotated, and it starts at 0 until mapping or setSubscription_premium changes it.
     */
    private int subscription_premium = 0;

    public List<ActivityItem> getActivityId() {
        return activityId;
    }

    public Integer getAge() {
        return age;
    }

    public int getAge_visibility() {
        return age_visibility;
    }

    public Double getDistance() {
        return distance;
    }

    public Integer getFriend() {
        return friend;
    }

    public Integer getGameId() {
        return gameId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSubscription_premium() {
        return subscription_premium;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserPic() {
        return userPic;
    }

    /**
     * Returns the held list itself, so a caller that adds to it changes this object.
     */
    public List<ActivityItem> getUserPreferences() {
        return userPreferences;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setActivityId(List<ActivityItem> activityId) {
        this.activityId = activityId;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setFriend(Integer friend) {
        this.friend = friend;
    }

    public void setGameId(Integer gameId) {
        this.gameId = gameId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Named setOnline, not setIsOnline; it writes the isOnline field read by isOnline().
     */
    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setSubscription_premium(int subscription_premium) {
        this.subscription_premium = subscription_premium;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public void setUserPreferences(List<ActivityItem> userPreferences) {
        this.userPreferences = userPreferences;
    }
}
