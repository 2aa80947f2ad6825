/*
 * A smaller user record that mixes fields Gson reads from a reply (name, date of birth,
 * friend-request id, premium and age-visibility flags) with client-side state: selection, invite
 * status, a loader flag, a last click time and a clickable flag. Most fields have both a getter
 * and a setter, so an item can be updated in place after parsing. The class is Serializable, so
 * every non-transient field, client state included, goes with an instance when it is serialized.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserSummary implements Serializable {

    /**
     * dob and name start empty and keep that value if the keys are missing; a JSON null replaces
     * them with null.
     */
    @Expose
    @SerializedName("dob")
    private String dob = "";
    @Expose
    @SerializedName("name")
    private String name = "";
    private String user_lat;
    private String user_long;
    private String distance;
    private String email;
    private String twitter_id;
    private String facebook_id;
    private String google_id;
    private String password;

    private String gender;
    private String first_name;
    private String last_name;

    private int user_id;
    /**
     * Starts at 1, so a reply without user_status gives 1, not 0.
     */
    private int user_status = 1;

    private String user_pic = "";
    private int group_admin;
    private int is_block;
    /**
     * id is unannotated and separate from user_id; both are plain ints that read 0 when missing.
     */
    private int id;
    private int friend = 0;
    /**
     * Held as the string "0" rather than an int, so comparisons must use text, for example
     * "0".equals(getAccept_status()).
     */
    private String accept_status = "0";
    /**
     * There are two selection fields: the int selected, set by setSelected(int), and the boolean
     * isSelected, set by setSelected(boolean). The argument type picks the overload and so decides
     * which field changes, and isSelected() reads only the boolean.
     */
    private int selected;

    private boolean isSelected = false;

    /**
     * Defaults to 0 when friend_request_id is absent, so a real 0 can't be told apart from a
     * missing key.
     */
    @SerializedName("friend_request_id")
    @Expose
    private int friendRequestId = 0;
    @SerializedName("subscription_premium")
    @Expose
    private int subscriptionPremium = 0;
    @Expose
    @SerializedName("age_visibility")
    private int ageVisibility = 0;

    /**
     * inviteStatus, showActionLoader, lastClickTime and clickable have no annotation; their
     * starting values hold unless a key with the same name appears in the JSON.
     */
    private int inviteStatus = 0;
    private boolean showActionLoader = false;

    /**
     * Stored in whatever unit the caller passes; nothing in this class compares or updates it by
     * itself.
     */
    private long lastClickTime = 0;
    private boolean clickable = true;

    public String getAccept_status() {
        return accept_status;
    }

    public int getAgeVisibility() {
        return ageVisibility;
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

    public int getFriend() {
        return friend;
    }

    public int getFriendRequestId() {
        return friendRequestId;
    }

    public String getGender() {
        return gender;
    }

    public String getGoogle_id() {
        return google_id;
    }

    public int getGroup_admin() {
        return group_admin;
    }

    public int getId() {
        return id;
    }

    public int getInviteStatus() {
        return inviteStatus;
    }

    public int getIs_block() {
        return is_block;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public int getSelected() {
        return selected;
    }

    public int getSubscriptionPremium() {
        return subscriptionPremium;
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

    public int getUser_status() {
        return user_status;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isShowActionLoader() {
        return showActionLoader;
    }

    public void setAccept_status(String accept_status) {
        this.accept_status = accept_status;
    }

    public void setAgeVisibility(int ageVisibility) {
        this.ageVisibility = ageVisibility;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setFriend(int friend) {
        this.friend = friend;
    }

    public void setFriendRequestId(int friendRequestId) {
        this.friendRequestId = friendRequestId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGoogle_id(String google_id) {
        this.google_id = google_id;
    }

    public void setInviteStatus(int inviteStatus) {
        this.inviteStatus = inviteStatus;
    }

    public void setIs_block(int is_block) {
        this.is_block = is_block;
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    /**
     * Has the same name as setSelected(int) but writes isSelected; an Integer argument unboxes to
     * the int overload instead, and a Boolean argument unboxes to this one.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setShowActionLoader(boolean showActionLoader) {
        this.showActionLoader = showActionLoader;
    }

    public void setSubscriptionPremium(int subscriptionPremium) {
        this.subscriptionPremium = subscriptionPremium;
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

    public void setUser_status(int user_status) {
        this.user_status = user_status;
    }

}
