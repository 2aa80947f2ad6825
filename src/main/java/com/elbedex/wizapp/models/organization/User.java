/*
 * Describes one user as exchanged in JSON: each field maps to its quoted key through
 * @SerializedName, and plain getters and setters read and replace values with no checks or
 * conversions. Most string fields start as empty strings and the numeric fields as 0, except where
 * another starting value is given. A User built with new, or by a parser that calls the
 * no-argument constructor, therefore returns those defaults rather than null for keys the reply
 * leaves out. The class implements Serializable so instances can be written to Java object
 * streams.
 */
package com.elbedex.wizapp.models.organization;

import com.elbedex.wizapp.models.PhotoItem;
import com.elbedex.wizapp.models.preferences.CareerInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
 * removing a field changes it and stops older streams from being read back.
 */
public class User implements Serializable {


    /**
     * Primitive int, so a reply without user_id leaves it 0, which cannot be told apart from an id
     * that really is 0.
     */
    @Expose
    @SerializedName("user_id")

    private int user_id;

    /**
     * level, points and age are also primitives defaulting to 0; age is stored as sent, and
     * nothing here derives it from dob.
     */
    @Expose
    @SerializedName("level")

    private int level;
    @Expose
    @SerializedName("points")

    private int points;
    @Expose
    @SerializedName("age")

    private int age;
    /**
     * Has no initializer, so it reads 0 like the other primitive numbers when the key is missing.
     */
    @Expose
    @SerializedName("returning_user")

    private int returning_user ;

    @Expose
    @SerializedName("package_bought")

    private int package_bought = 0;



    /**
     * Starts at 1, not 0, so a user whose reply omits age_visibility reads 1.
     */
    @Expose
    @SerializedName("age_visibility")

    private int age_visibility = 1;



    /**
     * String fields from here on default to an empty string, but only an absent key keeps that
     * default, because a key sent as JSON null still sets the field to null.
     */
    @SerializedName("first_name")
    @Expose
    private String first_name = "";
    /**
     * The keys randomCode and verifyAccount are camelCase while most keys are snake_case, so match
     * the quoted string, not the field style, when sending or reading JSON.
     */
    @SerializedName("randomCode")
    @Expose
    private String randomCode = "";
    @SerializedName("verifyAccount")
    @Expose
    private String verifyAccount = "";

    @SerializedName("last_name")
    @Expose
    private String last_name = "";
    @SerializedName("email")
    @Expose
    private String email = "";
    @SerializedName("password")
    @Expose
    private String password = "";
    @SerializedName("user_pic")
    @Expose
    private String user_pic = "";
    @SerializedName("google_id")
    @Expose
    private String google_id = "";
    @SerializedName("reset_password")
    @Expose
    private String reset_password = "";
    @SerializedName("facebook_id")
    @Expose
    private String facebook_id = "";
    @SerializedName("twitter_id")
    @Expose
    private String twitter_id = "";
    @SerializedName("gender")
    @Expose
    private String gender = "";
    /**
     * Defaults to personal; apart from is_coach it is the only string field here that starts
     * non-empty.
     */
    @SerializedName("type")
    @Expose
    private String type = "personal";


    /**
     * Starts as an empty ArrayList so callers can add photos to a new User without a null check;
     * setUser_multiple_pics replaces the list rather than copying it.
     */
    @SerializedName("user_multiple_pics")
    @Expose
    private List<PhotoItem> user_multiple_pics = new ArrayList<>();


    /**
     * Has no initializer, unlike user_multiple_pics, so it stays null until set or filled from
     * selected_preferences.
     */
    @SerializedName("selected_preferences")
    @Expose
    private List<Integer> selectedPreferences   ;

    /**
     * Returns the stored list itself, so changes made through it alter this user.
     */
    public List<Integer> getSelectedPreferences() {
        return selectedPreferences;
    }

    /**
     * Stores the given reference, so null here makes the getter return null.
     */
    public void setSelectedPreferences(List<Integer> selectedPreferences) {
        this.selectedPreferences = selectedPreferences;
    }

    /**
     * Kept as the raw string from the reply; no date parsing happens in this class.
     */
    @SerializedName("dob")
    @Expose
    private String dob = "";
    @SerializedName("favourite_team_id")
    @Expose
    private String favourite_team_id = "";
    @SerializedName("favourite_brand_id")
    @Expose
    private String favourite_brand_id = "";
    @SerializedName("favourite_fans")
    @Expose
    private String favourite_fans = "";
    /**
     * user_lat and user_long are strings, so callers that need numbers must parse them, and the
     * empty default makes Double.parseDouble throw NumberFormatException.
     */
    @SerializedName("user_lat")
    @Expose
    private String user_lat = "";
    @SerializedName("user_long")
    @Expose
    private String user_long = "";
    /**
     * user_pic2 and user_pic3 are separate from user_pic and from user_multiple_pics; nothing here
     * keeps them in step.
     */
    @SerializedName("user_pic2")
    @Expose
    private String user_pic2 = "";
    @SerializedName("user_pic3")
    @Expose
    private String user_pic3 = "";
    @SerializedName("favourite_team")
    @Expose
    private String favourite_team = "";
    /**
     * The size fields are free-form strings; no unit or range check is applied.
     */
    @SerializedName("shoe_size")
    @Expose
    private String shoe_size = "";
    @SerializedName("pant_size")
    @Expose
    private String pant_size = "";
    @SerializedName("shirt_size")
    @Expose
    private String shirt_size = "";
    @SerializedName("hat_size")
    @Expose
    private String hat_size = "";
    @SerializedName("tracksuit_size")
    @Expose
    private String tracksuit_size = "";
    @SerializedName("zipcode")
    @Expose
    private String zipcode = "";

    /**
     * Holds one string, not a list, so any encoding of several days is left to whoever sets or
     * reads it.
     */
    @SerializedName("user_available_days")
    @Expose
    private String user_available_days = "";
    @SerializedName("netWorth")
    @Expose
    private String netWorth = "";
    @SerializedName("badge")
    @Expose
    private String badge = "";
    @SerializedName("user_org_paid")
    @Expose
    private String user_org_paid = "";
    /**
     * Stored like any other field and written back out with the user whenever the object is
     * serialized.
     */
    @SerializedName("token")
    @Expose
    private String token = "";
    @SerializedName("user_created_on")
    @Expose
    private String user_created_on = "";
    @SerializedName("user_find_me")
    @Expose
    private String user_find_me = "";

    /**
     * A double defaulting to 0; no range is enforced, so any value the reply sends is kept.
     */
    @SerializedName("progress")
    @Expose
    private double progress = 0;


    /**
     * A string starting as 0 rather than a boolean, so callers compare strings instead of testing
     * a flag.
     */
    @SerializedName("is_coach")
    @Expose
    private String is_coach = "0";

    /**
     * The onboarding country code, phone number and country are held apart from phone_no,
     * phone_country_code and user_country; no method copies one set into the other.
     */
    @SerializedName("onboarding_country_code")
    @Expose
    private String onboarding_country_code = "";

    /**
     * Starts as a fresh CareerInfo so getUser_networks() returns an object on a new User;
     * setUser_networks stores whatever reference is passed, null included.
     */
    @SerializedName("user_networks")
    @Expose
    private CareerInfo user_networks = new CareerInfo() ;

    @SerializedName("user_country")
    @Expose
    private String user_country = "";

    @SerializedName("onboarding_phone_no")
    @Expose
    private String onboarding_phone_no = "";

    @SerializedName("phone_no")
    @Expose
    private String phone_no = "";

    @SerializedName("user_onboarding_country")
    @Expose
    private String user_onboarding_country = "";

    @SerializedName("phone_country_code")
    @Expose
    private String phone_country_code = "";
    
    @SerializedName("user_bio")
    @Expose
    private String user_bio = "";

    /**
     * The getters below return stored values as they are, with no fallback when a field was set to
     * null.
     */
    public int getAge() {
        return age;
    }

    public int getAge_visibility() {
        return age_visibility;
    }

    public String getBadge() {
        return badge;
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

    public String getFavourite_brand_id() {
        return favourite_brand_id;
    }

    public String getFavourite_fans() {
        return favourite_fans;
    }

    public String getFavourite_team() {
        return favourite_team;
    }

    public String getFavourite_team_id() {
        return favourite_team_id;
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

    public String getHat_size() {
        return hat_size;
    }

    public String getIs_coach() {
        return is_coach;
    }

    public String getLast_name() {
        return last_name;
    }

    public int getLevel() {
        return level;
    }

    public String getNetWorth() {
        return netWorth;
    }

    public String getOnboarding_country_code() {
        return onboarding_country_code;
    }

    public String getOnboarding_phone_no() {
        return onboarding_phone_no;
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

    public String getPhone_country_code() {
        return phone_country_code;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public int getPoints() {
        return points;
    }

    public double getProgress() {
        return progress;
    }

    public String getRandomCode() {
        return randomCode;
    }

    public String getReset_password() {
        return reset_password;
    }

    public int getReturning_user() {
        return returning_user;
    }

    public String getShirt_size() {
        return shirt_size;
    }

    public String getShoe_size() {
        return shoe_size;
    }

    public String getToken() {
        return token;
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

    public String getUser_available_days() {
        return user_available_days;
    }

    public String getUser_bio() {
        return user_bio;
    }

    public String getUser_country() {
        return user_country;
    }

    public String getUser_created_on() {
        return user_created_on;
    }

    public String getUser_find_me() {
        return user_find_me;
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
     * Returns the live list, so adding to it changes this user without calling the setter.
     */
    public List<PhotoItem> getUser_multiple_pics() {
        return user_multiple_pics;
    }

    public CareerInfo getUser_networks() {
        return user_networks;
    }

    public String getUser_onboarding_country() {
        return user_onboarding_country;
    }

    public String getUser_org_paid() {
        return user_org_paid;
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

    public String getZipcode() {
        return zipcode;
    }

    /**
     * The setters below assign directly with no validation, so out-of-range or null values are
     * stored exactly as given.
     */
    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Any int is accepted, so values other than the default 1 are stored unchecked.
     */
    public void setAge_visibility(int age_visibility) {
        this.age_visibility = age_visibility;
    }

    public void setBadge(String badge) {
        this.badge = badge;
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

    public void setFavourite_brand_id(String favourite_brand_id) {
        this.favourite_brand_id = favourite_brand_id;
    }

    public void setFavourite_fans(String favourite_fans) {
        this.favourite_fans = favourite_fans;
    }

    public void setFavourite_team(String favourite_team) {
        this.favourite_team = favourite_team;
    }

    public void setFavourite_team_id(String favourite_team_id) {
        this.favourite_team_id = favourite_team_id;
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

    public void setHat_size(String hat_size) {
        this.hat_size = hat_size;
    }

    public void setIs_coach(String is_coach) {
        this.is_coach = is_coach;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNetWorth(String netWorth) {
        this.netWorth = netWorth;
    }

    public void setOnboarding_country_code(String onboarding_country_code) {
        this.onboarding_country_code = onboarding_country_code;
    }

    public void setOnboarding_phone_no(String onboarding_phone_no) {
        this.onboarding_phone_no = onboarding_phone_no;
    }

    public void setPackage_bought(int package_bought) {
        this.package_bought = package_bought;
    }

    public void setPant_size(String pant_size) {
        this.pant_size = pant_size;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone_country_code(String phone_country_code) {
        this.phone_country_code = phone_country_code;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setRandomCode(String randomCode) {
        this.randomCode = randomCode;
    }

    public void setReset_password(String reset_password) {
        this.reset_password = reset_password;
    }

    public void setReturning_user(int returning_user) {
        this.returning_user = returning_user;
    }

    public void setShirt_size(String shirt_size) {
        this.shirt_size = shirt_size;
    }

    public void setShoe_size(String shoe_size) {
        this.shoe_size = shoe_size;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTracksuit_size(String tracksuit_size) {
        this.tracksuit_size = tracksuit_size;
    }

    public void setTwitter_id(String twitter_id) {
        this.twitter_id = twitter_id;
    }

    /**
     * Any string, or null, replaces the personal default; no set of allowed values is checked.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setUser_available_days(String user_available_days) {
        this.user_available_days = user_available_days;
    }

    public void setUser_bio(String user_bio) {
        this.user_bio = user_bio;
    }

    public void setUser_country(String user_country) {
        this.user_country = user_country;
    }

    public void setUser_created_on(String user_created_on) {
        this.user_created_on = user_created_on;
    }

    public void setUser_find_me(String user_find_me) {
        this.user_find_me = user_find_me;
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

    /**
     * Stores the caller's list itself, and passing null drops the empty-list default so
     * getUser_multiple_pics() returns null.
     */
    public void setUser_multiple_pics(List<PhotoItem> user_multiple_pics) {
        this.user_multiple_pics = user_multiple_pics;
    }

    /**
     * Stores the reference given, and passing null makes getUser_networks() return null.
     */
    public void setUser_networks(CareerInfo userNetworks) {
        this.user_networks = userNetworks;
    }

    public void setUser_onboarding_country(String user_onboarding_country) {
        this.user_onboarding_country = user_onboarding_country;
    }

    public void setUser_org_paid(String user_org_paid) {
        this.user_org_paid = user_org_paid;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public void setUser_pic2(String user_pic2) {
        this.user_pic2 = user_pic2;
    }

    public void setUser_pic3(String user_pic3) {
        this.user_pic3 = user_pic3;
    }

    public void setVerifyAccount(String verifyAccount) {
        this.verifyAccount = verifyAccount;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
