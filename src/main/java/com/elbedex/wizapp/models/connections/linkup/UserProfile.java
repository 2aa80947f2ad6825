/*
 * Holds one user's profile as a flat set of values that Gson maps to and from JSON, each field
 * bound to the JSON key named in its @SerializedName. Nothing here validates, parses or links
 * fields: dates, coordinates, distances, sizes and IDs stay as the raw strings received, and any
 * conversion happens in the code that reads them. Numeric fields are boxed Integers that start at
 * 0, and userNetworks starts as an empty CareerInfo, so a fresh profile, or one parsed from JSON
 * without those keys, reads as zero or empty rather than null. Every getter returns its field as
 * stored and every setter overwrites it without checks, so a null passed to a setter is what later
 * getters return.
 */
package com.elbedex.wizapp.models.connections.linkup;

import com.elbedex.wizapp.models.preferences.CareerInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field here, including userNetworks, whose class
 * must also be serializable or writing fails with NotSerializableException; Gson does not rely on
 * this interface and works from the annotated fields instead.
 */
public class UserProfile implements Serializable {

    /**
     * Starts at 0 rather than null so a profile missing the userId key still unboxes without
     * error; 0 therefore also appears on profiles that never received an ID, and this field alone
     * cannot tell the two apart.
     */
    @SerializedName("userId")
    @Expose
    private Integer userId = 0;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    /**
     * userPic, userPic2 and userPic3 are three separate slots, and userMultiplePics below is a
     * fourth, independent string; nothing here keeps them in step, so updating one leaves the
     * others as they were.
     */
    @SerializedName("userPic")
    @Expose
    private String userPic;
    @SerializedName("userPic2")
    @Expose
    private String userPic2;
    @SerializedName("userPic3")
    @Expose
    private String userPic3;
    @SerializedName("userMultiplePics")
    @Expose
    private String userMultiplePics;
    @SerializedName("shirtSize")
    @Expose
    private String shirtSize;
    @SerializedName("pantSize")
    @Expose
    private String pantSize;
    @SerializedName("shoeSize")
    @Expose
    private String shoeSize;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * dob is kept as the string received, in whatever format it arrived; no date parsing or age
     * calculation happens in this class, so the age field is stored separately and can disagree
     * with dob if only one is updated.
     */
    @SerializedName("dob")
    @Expose
    private String dob;
    /**
     * dobCount and dobMaxCount both default to 0 and are stored independently; no code here
     * compares them or stops dobCount from exceeding dobMaxCount.
     */
    @SerializedName("dobCount")
    @Expose
    private Integer dobCount = 0;
    @SerializedName("dobMaxCount")
    @Expose
    private Integer dobMaxCount = 0;
    /**
     * deviceToken, deviceTokenVoip and deviceType are separate strings; nothing here checks that
     * they describe the same device or that any of them is non-empty.
     */
    @SerializedName("deviceToken")
    @Expose
    private String deviceToken;
    @SerializedName("deviceTokenVoip")
    @Expose
    private String deviceTokenVoip;
    @SerializedName("deviceType")
    @Expose
    private String deviceType;
    /**
     * verifyAccount is a string, unlike the Integer status fields, so any check on it must compare
     * text with equals rather than a number.
     */
    @SerializedName("verifyAccount")
    @Expose
    private String verifyAccount;
    @SerializedName("randomCode")
    @Expose
    private String randomCode;
    @SerializedName("randomValidUpTp")
    @Expose
    private String randomValidUpTp;
    @SerializedName("userAvailableDays")
    @Expose
    private String userAvailableDays;
    @SerializedName("resetPassword")
    @Expose
    private String resetPassword;
    @SerializedName("facebookId")
    @Expose
    private String facebookId;
    @SerializedName("googleId")
    @Expose
    private String googleId;
    @SerializedName("twitterId")
    @Expose
    private String twitterId;
    @SerializedName("appleId")
    @Expose
    private String appleId;
    @SerializedName("userLanguage")
    @Expose
    private String userLanguage;
    @SerializedName("phoneCountryCode")
    @Expose
    private String phoneCountryCode;
    /**
     * phoneNo and phoneCountryCode are held apart from the onboarding pair below; changing one
     * pair leaves the other untouched, so a profile can carry two different numbers at once.
     */
    @SerializedName("phoneNo")
    @Expose
    private String phoneNo;
    @SerializedName("onboardingPhoneNo")
    @Expose
    private String onboardingPhoneNo;
    @SerializedName("onboardingCountryCode")
    @Expose
    private String onboardingCountryCode;
    @SerializedName("userStripeAct")
    @Expose
    private String userStripeAct;
    @SerializedName("customerIdStripe")
    @Expose
    private String customerIdStripe;
    @SerializedName("zipcode")
    @Expose
    private String zipcode;
    @SerializedName("userCity")
    @Expose
    private String userCity;
    @SerializedName("userState")
    @Expose
    private String userState;
    @SerializedName("userCountry")
    @Expose
    private String userCountry;
    /**
     * Latitude and longitude arrive as strings, so a caller doing distance maths must parse them
     * and handle missing values first: Double.parseDouble throws NullPointerException on null and
     * NumberFormatException on empty text.
     */
    @SerializedName("userLat")
    @Expose
    private String userLat;
    @SerializedName("userLong")
    @Expose
    private String userLong;
    @SerializedName("userStatus")
    @Expose
    private Integer userStatus = 0;
    @SerializedName("userCreatedOn")
    @Expose
    private String userCreatedOn;
    @SerializedName("userOnboardingCountry")
    @Expose
    private String userOnboardingCountry;
    @SerializedName("userBio")
    @Expose
    private String userBio;

    /**
     * Favourite team, fans and events are each one string, and favouriteTeamId is a separate
     * field; setting favouriteTeam does not update favouriteTeamId, so a caller changing one must
     * set the other itself.
     */
    @SerializedName("favouriteTeam")
    @Expose
    private String favouriteTeam;
    @SerializedName("favouriteFans")
    @Expose
    private String favouriteFans;
    @SerializedName("favouriteEvents")
    @Expose
    private String favouriteEvents;



    @SerializedName("favouriteTeamId")
    @Expose
    private String favouriteTeamId;

    @SerializedName("favouriteBrandId")
    @Expose
    private String favouriteBrandId;

    /**
     * userOrgPaid defaults to 0 like the other Integer flags; no constants here define what other
     * values it may hold.
     */
    @SerializedName("userOrgPaid")
    @Expose
    private Integer userOrgPaid = 0;
    @SerializedName("hatSize")
    @Expose
    private String hatSize;
    @SerializedName("buildNo")
    @Expose
    private String buildNo;
    @SerializedName("distance")
    @Expose
    private String distance;
    @SerializedName("friendStatus")
    @Expose
    private String friendStatus;
    /**
     * userFindMe also defaults to 0; no logic in this class depends on it, so what each value
     * allows is decided by the code that reads it.
     */
    @SerializedName("userFindMe")
    @Expose
    private Integer userFindMe = 0;
    /**
     * Created eagerly so getUserNetworks returns an object rather than null on a fresh or partly
     * parsed profile; Gson replaces this instance with a newly built one when the JSON carries a
     * userNetworks object.
     */
    @SerializedName("userNetworks")
    @Expose
    private CareerInfo userNetworks = new CareerInfo();

    /**
     * subscriptionValidUpTo is a raw string and subscriptionPremium an Integer defaulting to 0;
     * this class never compares the string against the current time, so any check that a
     * subscription still holds lives with the caller.
     */
    @SerializedName("subscriptionValidUpTo")
    @Expose
    private String subscriptionValidUpTo;
    @SerializedName("subscriptionPremium")
    @Expose
    private Integer subscriptionPremium = 0;
    @SerializedName("productId")
    @Expose
    private String productId;
    @SerializedName("receipt")
    @Expose
    private String receipt;

    /**
     * type is a plain string with no fixed set of values defined here.
     */
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * ageVisibility and age are stored side by side with no link; getAge returns the stored number
     * whatever ageVisibility holds, so hiding an age is left to the code that displays it.
     */
    @SerializedName("ageVisibility")
    @Expose
    private Integer ageVisibility = 0;
    @SerializedName("age")
    @Expose
    private Integer age = 0;
    @SerializedName("hideProfileGroupActivity")
    @Expose
    private Integer hideProfileGroupActivity = 0;
    @SerializedName("hideProfileLinkupActivity")
    @Expose
    private Integer hideProfileLinkupActivity = 0;
    /**
     * badgeCount has only a getter and a setter, with no increment method, so a caller adding to
     * it must read the value, compute the new count and set it back.
     */
    @SerializedName("badgeCount")
    @Expose
    private Integer badgeCount = 0;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("organizationType")
    @Expose
    private String organizationType;
    /**
     * lastPurchaseDevice is an Integer defaulting to 0 while deviceType above is a string, so the
     * two cannot be compared directly.
     */
    @SerializedName("lastPurchaseDevice")
    @Expose
    private Integer lastPurchaseDevice = 0;
    /**
     * lastSuggestConnectionAt and lastActiveAt, like userCreatedOn, are stored as raw strings with
     * no parsing; a caller comparing them as times must parse them first.
     */
    @SerializedName("lastSuggestConnectionAt")
    @Expose
    private String lastSuggestConnectionAt;
    @SerializedName("lastActiveAt")
    @Expose
    private String lastActiveAt;
    @SerializedName("tracksuitSize")
    @Expose
    private String tracksuitSize;
    /**
     * installedAppVersion, osVersion and packageName are free text with no format check, so
     * comparing versions needs parsing: as plain strings "10" sorts before "9".
     */
    @SerializedName("installedAppVersion")
    @Expose
    private String installedAppVersion;
    /**
     * deletedOn is only stored; nothing in this class treats a profile with it set differently
     * from one without it.
     */
    @SerializedName("deletedOn")
    @Expose
    private String deletedOn;
    @SerializedName("osVersion")
    @Expose
    private String osVersion;
    @SerializedName("packageName")
    @Expose
    private String packageName;

    /**
     * Like the other Integer flags, challengeStatus starts at 0, and no constants here define its
     * other values.
     */
    @SerializedName("challengeStatus")
    @Expose
    private Integer challengeStatus = 0;

    /**
     * Gson calls this no-argument constructor when it exists, so the field initializers above run
     * before JSON values are applied; keys missing from the JSON therefore keep 0 or the empty
     * CareerInfo instead of null.
     */
    public UserProfile() {}

    /**
     * Returns the boxed value; assigning it to an int unboxes it and throws NullPointerException
     * if null was stored through setAge.
     */
    public Integer getAge() {
        return age;
    }

    public Integer getAgeVisibility() {
        return ageVisibility;
    }

    public String getAppleId() {
        return appleId;
    }

    public Integer getBadgeCount() {
        return badgeCount;
    }

    public String getBuildNo() {
        return buildNo;
    }

    public Integer getChallengeStatus() {
        return challengeStatus;
    }

    public String getCustomerIdStripe() {
        return customerIdStripe;
    }

    public String getDeletedOn() {
        return deletedOn;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getDeviceTokenVoip() {
        return deviceTokenVoip;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * distance is returned exactly as received, with no unit, rounding or formatting applied, so a
     * caller that shows it must add any unit text.
     */
    public String getDistance() {
        return distance;
    }

    public String getDob() {
        return dob;
    }

    public Integer getDobCount() {
        return dobCount;
    }

    public Integer getDobMaxCount() {
        return dobMaxCount;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getFavouriteBrandId() {
        return favouriteBrandId;
    }

    public String getFavouriteEvents() {
        return favouriteEvents;
    }

    public String getFavouriteFans() {
        return favouriteFans;
    }

    public String getFavouriteTeam() {
        return favouriteTeam;
    }

    public String getFavouriteTeamId() {
        return favouriteTeamId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFriendStatus() {
        return friendStatus;
    }

    public String getGender() {
        return gender;
    }

    public String getGoogleId() {
        return googleId;
    }

    public String getHatSize() {
        return hatSize;
    }

    public Integer getHideProfileGroupActivity() {
        return hideProfileGroupActivity;
    }

    public Integer getHideProfileLinkupActivity() {
        return hideProfileLinkupActivity;
    }

    public String getInstalledAppVersion() {
        return installedAppVersion;
    }

    public String getLastActiveAt() {
        return lastActiveAt;
    }

    public String getLastName() {
        return lastName;
    }

    public Integer getLastPurchaseDevice() {
        return lastPurchaseDevice;
    }

    public String getLastSuggestConnectionAt() {
        return lastSuggestConnectionAt;
    }

    public String getOnboardingCountryCode() {
        return onboardingCountryCode;
    }

    public String getOnboardingPhoneNo() {
        return onboardingPhoneNo;
    }

    public String getOrganizationType() {
        return organizationType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPantSize() {
        return pantSize;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneCountryCode() {
        return phoneCountryCode;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getProductId() {
        return productId;
    }

    public String getRandomCode() {
        return randomCode;
    }

    public String getRandomValidUpTp() {
        return randomValidUpTp;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getResetPassword() {
        return resetPassword;
    }

    public String getShirtSize() {
        return shirtSize;
    }

    public String getShoeSize() {
        return shoeSize;
    }

    public Integer getSubscriptionPremium() {
        return subscriptionPremium;
    }

    public String getSubscriptionValidUpTo() {
        return subscriptionValidUpTo;
    }

    public String getTracksuitSize() {
        return tracksuitSize;
    }

    public String getTwitterId() {
        return twitterId;
    }

    public String getType() {
        return type;
    }

    public String getUserAvailableDays() {
        return userAvailableDays;
    }

    public String getUserBio() {
        return userBio;
    }

    public String getUserCity() {
        return userCity;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public String getUserCreatedOn() {
        return userCreatedOn;
    }

    public Integer getUserFindMe() {
        return userFindMe;
    }

    /**
     * Returns 0 for a profile that never had an ID set; compare IDs with equals, because ==
     * between two Integer objects compares references and only holds reliably for small cached
     * values such as 0 to 127.
     */
    public Integer getUserId() {
        return userId;
    }

    public String getUserLanguage() {
        return userLanguage;
    }

    public String getUserLat() {
        return userLat;
    }

    public String getUserLong() {
        return userLong;
    }

    public String getUserMultiplePics() {
        return userMultiplePics;
    }

    /**
     * Hands back the stored CareerInfo itself, not a copy, so changes made through the returned
     * object show up in this profile and in anything else holding that reference.
     */
    public CareerInfo getUserNetworks() {
        return userNetworks;
    }

    public String getUserOnboardingCountry() {
        return userOnboardingCountry;
    }

    public Integer getUserOrgPaid() {
        return userOrgPaid;
    }

    public String getUserPic() {
        return userPic;
    }

    public String getUserPic2() {
        return userPic2;
    }

    public String getUserPic3() {
        return userPic3;
    }

    public String getUserState() {
        return userState;
    }

    public Integer getUserStatus() {
        return userStatus;
    }

    public String getUserStripeAct() {
        return userStripeAct;
    }

    public String getVerifyAccount() {
        return verifyAccount;
    }

    public String getZipcode() {
        return zipcode;
    }

    /**
     * Stores the value as given with no range check; a negative or null age is accepted and
     * returned unchanged by getAge.
     */
    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAgeVisibility(Integer ageVisibility) {
        this.ageVisibility = ageVisibility;
    }

    public void setAppleId(String appleId) {
        this.appleId = appleId;
    }

    public void setBadgeCount(Integer badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void setBuildNo(String buildNo) {
        this.buildNo = buildNo;
    }

    public void setChallengeStatus(Integer challengeStatus) {
        this.challengeStatus = challengeStatus;
    }

    public void setCustomerIdStripe(String customerIdStripe) {
        this.customerIdStripe = customerIdStripe;
    }

    public void setDeletedOn(String deletedOn) {
        this.deletedOn = deletedOn;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceTokenVoip(String deviceTokenVoip) {
        this.deviceTokenVoip = deviceTokenVoip;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Changes only dob; age, dobCount and dobMaxCount are left untouched, so callers relying on
     * them must update them too.
     */
    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setDobCount(Integer dobCount) {
        this.dobCount = dobCount;
    }

    public void setDobMaxCount(Integer dobMaxCount) {
        this.dobMaxCount = dobMaxCount;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setFavouriteBrandId(String favouriteBrandId) {
        this.favouriteBrandId = favouriteBrandId;
    }

    public void setFavouriteEvents(String favouriteEvents) {
        this.favouriteEvents = favouriteEvents;
    }

    public void setFavouriteFans(String favouriteFans) {
        this.favouriteFans = favouriteFans;
    }

    public void setFavouriteTeam(String favouriteTeam) {
        this.favouriteTeam = favouriteTeam;
    }

    public void setFavouriteTeamId(String favouriteTeamId) {
        this.favouriteTeamId = favouriteTeamId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFriendStatus(String friendStatus) {
        this.friendStatus = friendStatus;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setHatSize(String hatSize) {
        this.hatSize = hatSize;
    }

    public void setHideProfileGroupActivity(Integer hideProfileGroupActivity) {
        this.hideProfileGroupActivity = hideProfileGroupActivity;
    }

    public void setHideProfileLinkupActivity(Integer hideProfileLinkupActivity) {
        this.hideProfileLinkupActivity = hideProfileLinkupActivity;
    }

    public void setInstalledAppVersion(String installedAppVersion) {
        this.installedAppVersion = installedAppVersion;
    }

    public void setLastActiveAt(String lastActiveAt) {
        this.lastActiveAt = lastActiveAt;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLastPurchaseDevice(Integer lastPurchaseDevice) {
        this.lastPurchaseDevice = lastPurchaseDevice;
    }

    public void setLastSuggestConnectionAt(String lastSuggestConnectionAt) {
        this.lastSuggestConnectionAt = lastSuggestConnectionAt;
    }

    public void setOnboardingCountryCode(String onboardingCountryCode) {
        this.onboardingCountryCode = onboardingCountryCode;
    }

    public void setOnboardingPhoneNo(String onboardingPhoneNo) {
        this.onboardingPhoneNo = onboardingPhoneNo;
    }

    public void setOrganizationType(String organizationType) {
        this.organizationType = organizationType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPantSize(String pantSize) {
        this.pantSize = pantSize;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneCountryCode(String phoneCountryCode) {
        this.phoneCountryCode = phoneCountryCode;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRandomCode(String randomCode) {
        this.randomCode = randomCode;
    }

    public void setRandomValidUpTp(String randomValidUpTp) {
        this.randomValidUpTp = randomValidUpTp;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setResetPassword(String resetPassword) {
        this.resetPassword = resetPassword;
    }

    public void setShirtSize(String shirtSize) {
        this.shirtSize = shirtSize;
    }

    public void setShoeSize(String shoeSize) {
        this.shoeSize = shoeSize;
    }

    public void setSubscriptionPremium(Integer subscriptionPremium) {
        this.subscriptionPremium = subscriptionPremium;
    }

    public void setSubscriptionValidUpTo(String subscriptionValidUpTo) {
        this.subscriptionValidUpTo = subscriptionValidUpTo;
    }

    public void setTracksuitSize(String tracksuitSize) {
        this.tracksuitSize = tracksuitSize;
    }

    public void setTwitterId(String twitterId) {
        this.twitterId = twitterId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserAvailableDays(String userAvailableDays) {
        this.userAvailableDays = userAvailableDays;
    }

    public void setUserBio(String userBio) {
        this.userBio = userBio;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public void setUserCreatedOn(String userCreatedOn) {
        this.userCreatedOn = userCreatedOn;
    }

    public void setUserFindMe(Integer userFindMe) {
        this.userFindMe = userFindMe;
    }

    /**
     * Any Integer is accepted, including null, which replaces the 0 default and makes later
     * unboxing of getUserId fail.
     */
    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserLanguage(String userLanguage) {
        this.userLanguage = userLanguage;
    }

    public void setUserLat(String userLat) {
        this.userLat = userLat;
    }

    public void setUserLong(String userLong) {
        this.userLong = userLong;
    }

    public void setUserMultiplePics(String userMultiplePics) {
        this.userMultiplePics = userMultiplePics;
    }

    /**
     * Passing null here drops the default empty CareerInfo, after which getUserNetworks returns
     * null and readers must check for it.
     */
    public void setUserNetworks(CareerInfo userNetworks) {
        this.userNetworks = userNetworks;
    }

    public void setUserOnboardingCountry(String userOnboardingCountry) {
        this.userOnboardingCountry = userOnboardingCountry;
    }

    public void setUserOrgPaid(Integer userOrgPaid) {
        this.userOrgPaid = userOrgPaid;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public void setUserPic2(String userPic2) {
        this.userPic2 = userPic2;
    }

    public void setUserPic3(String userPic3) {
        this.userPic3 = userPic3;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    /**
     * userStatus is stored as given; this class defines no allowed values, so the meaning of
     * particular numbers belongs to the code that reads it.
     */
    public void setUserStatus(Integer userStatus) {
        this.userStatus = userStatus;
    }

    public void setUserStripeAct(String userStripeAct) {
        this.userStripeAct = userStripeAct;
    }

    public void setVerifyAccount(String verifyAccount) {
        this.verifyAccount = verifyAccount;
    }

    /**
     * zipcode is stored as text, which keeps leading zeros an integer field would drop: a code
     * such as 0123 stays four characters rather than becoming 123.
     */
    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

}
