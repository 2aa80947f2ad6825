/*
 * Describes one matched person as Gson decodes it from snake_case JSON, along with that person's
 * activity data and two preference lists. It extends MatchBase, and MatchList collects these under
 * its records key. Accessors only read or replace fields. A few fields have initializers, and Gson
 * keeps those when a key is absent because the class has an implicit no-arg constructor. Every
 * other field stays null when its key is missing.
 */
package com.elbedex.wizapp.models.connections;

import com.elbedex.wizapp.models.ActivityData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MatchUser extends MatchBase implements Serializable {
    /**
     * Both getters and setters hand over the list reference itself, so a change made to a returned
     * list also changes this object.
     */
    @SerializedName("activity_data")
    @Expose
    private List<ActivityData> activityData;

    @SerializedName("age")
    @Expose
    private Integer age;

    @SerializedName("age_visibility")
    @Expose
    private Integer ageVisibility;

    // Show whether this person is friends with you
    @SerializedName("friend")
    @Expose
    private Integer friend;

    /**
     * id and user_id are read from two separate JSON keys, and nothing here relates one to the
     * other.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    /**
     * matched_preferences and user_preferences share the MatchPreference type but come from
     * different keys, and the class keeps them as independent lists.
     */
    @SerializedName("matched_preferences")
    @Expose
    private List<MatchPreference> matchedPreferences;

    /**
     * The three name fields default to empty strings, so code that only calls length or
     * concatenates gets "" rather than null when the key is absent. An explicit JSON null still
     * yields null.
     */
    @SerializedName("name")
    @Expose
    private String name = "";

    @SerializedName("first_name")
    @Expose
    private String firstName = "";

    @SerializedName("last_name")
    @Expose
    private String lastName = "";

    /**
     * score, age and age_visibility have no default, so an absent key leaves them null, and
     * unboxing them to int needs a null check first.
     */
    @SerializedName("score")
    @Expose
    private Integer score;

    /**
     * Defaults to 0 when the key is absent, so getSubscriptionPremium returns 0 rather than null
     * for such records.
     */
    @SerializedName("subscription_premium")
    @Expose
    private Integer subscriptionPremium = 0;

    @SerializedName("user_id")
    @Expose
    private Integer userId;

    /**
     * Kept as the raw string from the JSON, and no format is checked here.
     */
    @SerializedName("user_pic")
    @Expose
    private String userPic;

    @SerializedName("user_preferences")
    @Expose
    private List<MatchPreference> userPreferences;

    @SerializedName("user_status")
    @Expose
    private Integer userStatus;

    public List<ActivityData> getActivityData() {
        return activityData;
    }

    public Integer getAge() {
        return age;
    }

    public Integer getAgeVisibility() {
        return ageVisibility;
    }

    public String getFirstName() {
        return firstName;
    }

    public Integer getFriend() {
        return friend;
    }

    public Integer getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public List<MatchPreference> getMatchedPreferences() {
        return matchedPreferences;
    }

    public String getName() {
        return name;
    }

    public Integer getScore() {
        return score;
    }

    public Integer getSubscriptionPremium() {
        return subscriptionPremium;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserPic() {
        return userPic;
    }

    public List<MatchPreference> getUserPreferences() {
        return userPreferences;
    }

    public Integer getUserStatus() {
        return userStatus;
    }

    public void setActivityData(List<ActivityData> activityData) {
        this.activityData = activityData;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAgeVisibility(Integer ageVisibility) {
        this.ageVisibility = ageVisibility;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFriend(Integer friend) {
        this.friend = friend;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMatchedPreferences(List<MatchPreference> matchedPreferences) {
        this.matchedPreferences = matchedPreferences;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setSubscriptionPremium(Integer subscriptionPremium) {
        this.subscriptionPremium = subscriptionPremium;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public void setUserPreferences(List<MatchPreference> userPreferences) {
        this.userPreferences = userPreferences;
    }

    public void setUserStatus(Integer userStatus) {
        this.userStatus = userStatus;
    }
}
