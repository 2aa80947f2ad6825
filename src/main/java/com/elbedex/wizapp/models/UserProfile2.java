/*
 * Carries one user's full profile as read by Gson: account ids and login fields, pictures,
 * location, counters, block and report flags, chat and friend-request state, clothing sizes,
 * ratings, preference lists, a CareerInfo and activity items. Fields are filled mostly by
 * deserialization; only some have setters, so code that edits a profile after parsing can change
 * only those. The class is Serializable, so an instance can be passed whole wherever Java
 * serialization is used.
 */
package com.elbedex.wizapp.models;

import com.elbedex.wizapp.models.connections.MatchPreference;
import com.elbedex.wizapp.models.preferences.CareerInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and copies serialized under the old shape then fail to load.
 * Writing an instance also needs every object it refers to, such as CareerInfo, MatchPreference,
 * ActivityItem and PhotoItem, to be Serializable.
 */
public class UserProfile2 implements Serializable {

    @SerializedName("user_id")
    @Expose
    private int user_id;
    private String first_name;
    private String last_name;
    private String twitter_id;
    private String facebook_id;
    private String google_id;
    private String email;
    private String password;
    private String user_pic;
    private String user_pic2;
    private String user_pic3;
    /**
     * Coordinates and distance are kept as the server's text, and callers parse them if they need
     * numbers.
     */
    private String user_lat;
    private String user_long;
    private String distance;
    private String gender;
    /**
     * likes and is_like carry no annotation and are filled from keys with those exact names; both
     * also have setters, so they can be changed locally after a like.
     */
    private int likes;
    @SerializedName("level")
    @Expose
    private int level;
    private int is_like;
    @SerializedName("points")
    @Expose
    private int points;
    @SerializedName("linkup_count")
    @Expose
    private int linkup_count;

    @Expose
    @SerializedName("age")
    private int age;

    /**
     * Gson builds this class through its no-argument constructor, so these starting values
     * (age_visibility 1, package_bought 0, picture count 0) remain when the reply omits the key,
     * and also when the key holds JSON null, because Gson skips null for primitive fields.
     */
    @Expose
    @SerializedName("age_visibility")
    private int age_visibility = 1;

    @Expose
    @SerializedName("package_bought")
    private int package_bought = 0;

    @Expose
    @SerializedName("user_multiple_pics_count")
    private int user_multiple_pics_count = 0;

    /**
     * Starts as an empty CareerInfo, so getUser_networks is non-null for a reply without
     * user_networks; an explicit JSON null does replace it with null, because object fields accept
     * null.
     */
    @Expose
    @SerializedName("user_networks")
    private CareerInfo user_networks = new CareerInfo();

    /**
     * Left null when the key is absent, unlike user_networks, so callers check both preference
     * lists before iterating.
     */
    @Expose
    @SerializedName("matched_preferences")
    private List<MatchPreference> matchedPreferences;

    @Expose
    @SerializedName("user_preferences")
    private List<MatchPreference> userPreferences;


    /**
     * An empty string when the key is missing, but null when the reply sends JSON null.
     */
    @Expose
    @SerializedName("user_bio")
    private String user_bio = "";

    private int friend_requests_count = 0;
    private int friends_count = 0;

    /**
     * Filled from the JSON key id, so whatever id the user object carries is read as the
     * friend-request id.
     */
    @Expose
    @SerializedName("id")
    private int friendRequestId;

    @SerializedName("gamesPlayed")
    @Expose
    private int gamesPlayed;
    @SerializedName("is_block")
    @Expose
    private int is_block;// if user is blocked

    @Expose
    @SerializedName("share_count")
    private int share_count;
    @Expose
    @SerializedName("blocked_you")
    private int blocked_you;
    /**
     * blocked_you and blocked_by_you are int flags, but blocked_by is a string and has no
     * annotation.
     */
    private String blocked_by;
    @Expose
    @SerializedName("blocked_by_you")
    private int blocked_by_you;
    private int group_activity_count;
    private int linkup_activity_count;

    /**
     * These strings start empty, which keeps them non-null when keys are absent; they have no
     * setters, so only parsing changes them.
     */
    private String favourite_team = "";
    private String shoe_size = "";
    private String pant_size = "";
    private String shirt_size = "";
    private String hat_size = "";
    private String tracksuit_size = "";

    /**
     * type, netWorth, badge and verifyAccount follow the same rule: empty by default and filled
     * only by parsing.
     */
    private String type = "";
    private String netWorth = "";
    private String badge = "";
    private String verifyAccount = "";

    /**
     * The average is a boxed Double and is null when no rating_average key arrived, while
     * rating_count falls back to 0; unboxing a null average throws.
     */
    private Double rating_average;
    private int rating_count;

    @Expose
    @SerializedName("is_reported")
    private int is_reported;

    /**
     * Defaults to 0 and has a setter, so the premium state can be set locally after parsing.
     */
    private int subscription_premium = 0;
    @Expose
    @SerializedName("conversation_id")
    private int conversationId;
    @Expose
    @SerializedName("chat_request_id")
    private int chatRequestId;
    @Expose
    @SerializedName("chat_request_status")
    private int chatRequestStatus;

    @Expose
    @SerializedName("chat_sender_status")
    private int chatSenderStatus = 0;


    /**
     * Null when activity_data is missing; the setter replaces the whole list.
     */
    @SerializedName("activity_data")
    @Expose
    private List<ActivityItem> activityData;

    /**
     * Starts as an empty ArrayList, so the getter returns a list when the key is absent.
     * setUser_multiple_pics stores the given reference without copying it, and
     * user_multiple_pics_count is a separate field that is never updated when this list changes.
     */
    private List<PhotoItem> user_multiple_pics = new ArrayList<>();

    @Expose
    @SerializedName("friend")
    private int friend;

    @Expose
    @SerializedName("event_count")
    private int event_count;

    /**
     * No setter and no annotation, so it stays 0 unless a progress key is parsed into it.
     */
    private double progress = 0;

    public List<ActivityItem> getActivityData() {
        return activityData;
    }

    public int getAge() {
        return age;
    }

    public int getAge_visibility() {
        return age_visibility;
    }

    public String getBadge() {
        return badge;
    }


    public String getBlocked_by() {
        return blocked_by;
    }

    public int getBlocked_by_you() {
        return blocked_by_you;
    }

    public int getBlocked_you() {
        return blocked_you;
    }

    public int getChatRequestId() {
        return chatRequestId;
    }

    public int getChatRequestStatus() {
        return chatRequestStatus;
    }

    public int getChatSenderStatus() {
        return chatSenderStatus;
    }

    public int getConversationId() {
        return conversationId;
    }

    public String getDistance() {
        return distance;
    }

    public String getEmail() {
        return email;
    }

    public int getEvent_count() {
        return event_count;
    }

    public String getFacebook_id() {
        return facebook_id;
    }

    public String getFavourite_team() {
        return favourite_team;
    }

    public String getFirst_name() {
        return first_name;
    }

    public int getFriend() {
        return friend;
    }

    public int getFriendRequestId() {
        return friendRequestId;
    }

    public int getFriend_requests_count() {
        return friend_requests_count;
    }

    public int getFriends_count() {
        return friends_count;
    }

    public int getGamesPlayed() {
        return gamesPlayed;
    }

    public String getGender() {
        return gender;
    }

    public String getGoogle_id() {
        return google_id;
    }

    public int getGroup_activity_count() {
        return group_activity_count;
    }

    public String getHat_size() {
        return hat_size;
    }

    public int getIs_block() {
        return is_block;
    }

    public int getIs_like() {
        return is_like;
    }

    public int getIs_reported() {
        return is_reported;
    }

    public String getLast_name() {
        return last_name;
    }

    public int getLevel() {
        return level;
    }

    public int getLikes() {
        return likes;
    }

    public int getLinkup_activity_count() {
        return linkup_activity_count;
    }

    public int getLinkup_count() {
        return linkup_count;
    }

    public List<MatchPreference> getMatchedPreferences() {
        return matchedPreferences;
    }

    public String getNetWorth() {
        return netWorth;
    }

    public int getPackage_bought() {
        return package_bought;
    }

    public String getPant_size() {
        return pant_size;
    }

    public String getPassword() {
        return password;
    }

    public int getPoints() {
        return points;
    }

    public double getProgress() {
        return progress;
    }

    public Double getRating_average() {
        return rating_average;
    }

    public int getRating_count() {
        return rating_count;
    }

    public int getShare_count() {
        return share_count;
    }

    public String getShirt_size() {
        return shirt_size;
    }

    public String getShoe_size() {
        return shoe_size;
    }

    public int getSubscription_premium() {
        return subscription_premium;
    }

    public String getTracksuit_size() {
        return tracksuit_size;
    }

    public String getTwitter_id() {
        return twitter_id;
    }

    public String getType() {
        return type;
    }

    public List<MatchPreference> getUserPreferences() {
        return userPreferences;
    }

    public String getUser_bio() {
        return user_bio;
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

    /**
     * Returns the field itself, so a caller that changes the list also changes this profile's
     * pictures.
     */
    public List<PhotoItem> getUser_multiple_pics() {
        return user_multiple_pics;
    }

    public int getUser_multiple_pics_count() {
        return user_multiple_pics_count;
    }

    public CareerInfo getUser_networks() {
        return user_networks;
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

    public String getVerifyAccount() {
        return verifyAccount;
    }

    public void setActivityData(List<ActivityItem> activityData) {
        this.activityData = activityData;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAge_visibility(int age_visibility) {
        this.age_visibility = age_visibility;
    }

    public void setBlocked_by(String blocked_by) {
        this.blocked_by = blocked_by;
    }

    public void setBlocked_by_you(int blocked_by_you) {
        this.blocked_by_you = blocked_by_you;
    }

    public void setBlocked_you(int blocked_you) {
        this.blocked_you = blocked_you;
    }

    public void setChatRequestId(int chatRequestId) {
        this.chatRequestId = chatRequestId;
    }

    public void setChatRequestStatus(int chatRequestStatus) {
        this.chatRequestStatus = chatRequestStatus;
    }

    public void setChatSenderStatus(int chatSenderStatus) {
        this.chatSenderStatus = chatSenderStatus;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }

    public void setFriend(int friend) {
        this.friend = friend;
    }

    public void setFriendRequestId(int friendRequestId) {
        this.friendRequestId = friendRequestId;
    }

    public void setFriend_requests_count(int friend_requests_count) {
        this.friend_requests_count = friend_requests_count;
    }

    public void setFriends_count(int friends_count) {
        this.friends_count = friends_count;
    }

    public void setGroup_activity_count(int group_activity_count) {
        this.group_activity_count = group_activity_count;
    }

    public void setIs_block(int is_block) {
        this.is_block = is_block;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public void setIs_reported(int is_reported) {
        this.is_reported = is_reported;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setLinkup_activity_count(int linkup_activity_count) {
        this.linkup_activity_count = linkup_activity_count;
    }

    public void setMatchedPreferences(List<MatchPreference> matchedPreferences) {
        this.matchedPreferences = matchedPreferences;
    }

    public void setPackage_bought(int package_bought) {
        this.package_bought = package_bought;
    }

    public void setRating_average(Double rating_average) {
        this.rating_average = rating_average;
    }

    public void setRating_count(int rating_count) {
        this.rating_count = rating_count;
    }

    public void setSubscription_premium(int subscription_premium) {
        this.subscription_premium = subscription_premium;
    }

    public void setUserPreferences(List<MatchPreference> userPreferences) {
        this.userPreferences = userPreferences;
    }

    public void setUser_bio(String user_bio) {
        this.user_bio = user_bio;
    }

    public void setUser_multiple_pics(List<PhotoItem> user_multiple_pics) {
        this.user_multiple_pics = user_multiple_pics;
    }

    public void setUser_multiple_pics_count(int user_multiple_pics_count) {
        this.user_multiple_pics_count = user_multiple_pics_count;
    }

    /**
     * Passing null makes getUser_networks return null and drops the empty CareerInfo set at
     * construction.
     */
    public void setUser_networks(CareerInfo user_networks) {
        this.user_networks = user_networks;
    }
}
