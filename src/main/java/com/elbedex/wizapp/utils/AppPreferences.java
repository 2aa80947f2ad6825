/*
 * Keeps the app's per-user state on the device. Plain values and Gson JSON strings for model
 * objects and lists go into one private SharedPreferences file named "wizapp", and the badge count
 * goes into a Paper book. Most setters write through one shared editor and commit at once, so a
 * following getter on any instance sees the new value. Most object and list getters parse the
 * stored JSON back with Gson and give null when the key was never written. saveUserLoginDetails
 * fills the session after sign-in, and logout clears the file before opening the login screen.
 */
package com.elbedex.wizapp.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.elbedex.wizapp.activities.LoginActivity;
import com.elbedex.wizapp.models.ActivityFilterModel;
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel;
import com.elbedex.wizapp.models.ChatStatusModel;
import com.elbedex.wizapp.models.CoachProfile;
import com.elbedex.wizapp.models.Category;
import com.elbedex.wizapp.models.EventInfo;
import com.elbedex.wizapp.models.FavoriteEvent;
import com.elbedex.wizapp.models.GetProfileActivityDataModel;
import com.elbedex.wizapp.models.GroupMembership;
import com.elbedex.wizapp.models.Brand;
import com.elbedex.wizapp.models.LocationDataModel;
import com.elbedex.wizapp.models.LocationModel;
import com.elbedex.wizapp.models.NamedImage;
import com.elbedex.wizapp.models.NotificationItem;
import com.elbedex.wizapp.models.NotificationSetting;
import com.elbedex.wizapp.models.OutfitConfig;
import com.elbedex.wizapp.models.PhotoItem;
import com.elbedex.wizapp.models.PojoBadgeCount;
import com.elbedex.wizapp.models.PurchaseRecord;
import com.elbedex.wizapp.models.SportType;
import com.elbedex.wizapp.models.SubscriptionDetails;
import com.elbedex.wizapp.models.ThemeSettings;
import com.elbedex.wizapp.models.UserAccount;
import com.elbedex.wizapp.models.UserProfile2;
import com.elbedex.wizapp.models.UserSummary;
import com.elbedex.wizapp.models.LinkupActivity;
import com.elbedex.wizapp.models.activity.PojoActivityType;
import com.elbedex.wizapp.models.activity.PojoLinkupActivity;
import com.elbedex.wizapp.models.activity.PurchaseResponse;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.models.preferences.PreferenceResponse;
import com.elbedex.wizapp.models.preferences.ProfileDetails;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.paperdb.Paper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Credentials;

public class AppPreferences {
    /**
     * Key names inside the "wizapp" file. Each one pairs a setter with its getter. Some keys, such
     * as LATITUDE, LONGITUDE, FAVOURITE_FANS and USER_TOKEN_ID, are also written by
     * saveUserLoginDetails, so the single setters overwrite what login stored.
     */
    private static final String IS_USER_LOGGED_IN = "IsUserLoggedIn";
    private static final String NAME = "name";
    private static final String FIRST_NAME = "firstname";
    private static final String LAST_NAME = "lastname";
    private static final String EMAIL = "email";
    private static final String USER_ID = "user_id";
    private static final String USER_PIC = "user_pic";
    private static final String USER_PIC2 = "user_pic2";
    private static final String USER_PIC3 = "user_pic3";
    private static final String FACEBOOK_ID = "facebook_id";
    private static final String TWITTER_ID = "twitter_id";
    private static final String GOOGLE_ID = "google_id";
    private static final String ZIP_CODE = "zipcode";
    private static final String PASSWORD = "password";
    private static final String RESET_PASSWORD = "reset_password";
    private static final String GENDER = "gender";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String TYPE = "type";
    private static final String DOB = "dob";
    private static final String USER_ORG_PAID = "user_org_paid";
    private static final String USER_CURRENT_LEVEL = "user_current_level";
    private static final String USER_TOKEN_ID = "user_token_id";
    private static final String USER_CREATED_ON = "user_created_on";
    private static final String FAVOURITE_FANS = "favourite_fans";
    private static final String FAVOURITE_TEAM_ID = "favourite_team_id";
    private static final String IS_COACH = "is_coach";
    private static final String PACKAGE_BOUGHT = "package_bought";
    private static final String USER_MULTIPLE_PICS = "user_multiple_pics";
    private static final String BADGE_COUNT = "badge_count";
    private static final String AUDIO = "audio";
    private static final String PREFERENCES_LANGUAGE = "preferences_language";
    private static final String FriendId = "friendid";
    private static final String PREFERENCESDATAMODEL = "PreferencesDataModel";
    private static final String USERNOTIFICATION = "getusernotification";
    private static final String NOTIFICATIONSETTING = "tNotificationSetting";
    private static final String GROUP = "group";
    private static final String NOTIFICATIONCOUNT = "notificationcount";
    private static final String UNREAD_NOTIFICATIONS_COUNT = "unread_notifications_count";
    private static final String postCategoriesList = "postCategoriesList";
    private static final String GROUPDISCUSSIONSON = "group_discussions_on";
    private static final String SELECTACTIVITY = "selectactivity";
    private static final String SELECTGAME = "selectgame";
    private static final String APPCOLORS = "appcolors";
    private static final String COLORSETONCE = "colorsetonce";
    private static final String USERFINDMESTATUS = "userfindmestatus";
    private static final String PIC_APPROVAL_STATUS = "pic_approval_status";
    private static final String STORINGUSERLOGINDETAIL = "storingUserLoginDetail";
    private static final String GHOSTINVISIBILITYENABLED = "IsGhostInvisibilityEnabled";
    private static final String IS_DARK_MODE_ENABLED = "is_dark_mode_enabled";
    private static final String GETACTIVITIESLIST = "getActivitiesList";
    private static final String POSTSELECTEDCOACHACTIVIITES = "postselectedCoachActivities";
    private static final String GETFANSACTIVITYLIST = "getFansActivityList";
    private static final String POSTPREFERENCEFILTER = "postPreferenceFilter";
    private static final String GETBRANDSLIST = "getbrandslist";
    private static final String GETFAVOURITEEVENTS = "getFavouriteEvents";
    private static final String GETLINKUPREQUESTS = "getlinkuprequests";
    private static final String TOKEN = "token";
    private static final String CURRENTLEVEL = "currentlevel";
    private static final String LEVELCOLOR = "levelcolor";
    private static final String FIRSTTIMELOGINLEVELCOLOR = "firsttimeloginlevelcolor";
    private static final String FREQUENCYHOURS = "frequencyhours";
    private static final String USER_CURRENT_COUNTRY = "user_current_country";
    private static final String IS_USER_ON_BOARD_DONE = "is_user_on_board_done";
    private static final String POST_ON_BOAR_STARTED = "postOnBoarStarted";
    private static final String ONBOARDINGDETAIL = "OnBoardingDetail";
    private static final String PAYMENTSTATUS = "paymentstatus";
    private static final String PUSHSTATUS = "pushstatus";
    private static final String NOTIFICATIONSTATUS = "notification_status";
    private static final String DAYSAVAILABLE = "daysavailabledata";
    private static final String MYACTIVITYCOUNT = "my_activity_count";
    private static final String LIKEDACTIVITYCOUNT = "liked_activity_count";
    private static final String MYGROUPSCOUNT = "my_groups_count";
    private static final String LIKEDGROUPSCOUNT = "liked_groups_count";
    private static final String GETACTIVITYGROUPLIST = "getactivitygrouplist";
    private static final String GETACTIVITYNEARBYGROUPLIST = "getactivitynearbygrouplist";
    private static final String GETFRIENDSLIST = "getFriendsList";
    private static final String GETFRIENDSREQUESTLIST = "getFriendsRequestList";
    private static final String ADDTOBACKSTACKVALUE = "addToBackStackvalue";
    private static final String LOCAL_NOTIFICATION = "local_notification";
    private static final String LOCALNOTIFICATIONALARM = "localnotificationalarm";
    private static final String ACHIEVEMENTALARMSET = "AchievementAlarmSet";
    private static final String ACHIEVEMENTSLIST = "AchievementsList";
    private static final String GETMYACTIVITIESLIST = "getmyactivitieslist";
    private static final String GROUPCHATON = "groupchaton";
    private static final String CHATON = "chaton";
    private static final String SOCIALMEDIALOGIN = "socialmedialogin";
    private static final String FBLOGIN = "fblogin";
    private static final String COACHDETAILDATA = "CoachDetailData";
    private static final String COACHSUBSCRIPTIONDETAIL = "CoachSubscriptionDetail";
    private static final String SELECTACTIVITYPIC = "selectactivitypic";
    private static final String SELECTEDSIZE = "selectedsize";
    private static final String SELECTEDSIZELIST = "selectedsizelist";
    private static final String POJOSIZE = "pojosize";
    private static final String POJOORGTYPE = "pojoorgtype";
    private static final String POJOLOCATIONDESC = "pojolocationdesc";
    private static final String POJOLATLNG = "pojolatlng";
    private static final String USEROWNDETAIL = "userowndetail";
    private static final String FOREGROUND = "foreground";
    private static final String COACHSTEPCOMPLETED = "coachstepcompleted";
    private static final String CALLWAITINGSTATUS = "call_waiting_status";
    private static final String CALLINGVIBRATESERVICESTATUS = "calling_vibrate_service_status";
    private static final String CALLINGRINGINGSERVICESTATUS = "calling_ringing_service_status";
    private static final String GETPREFERENCESFILTER = "getPreferencesFilter";
    private static final String SELECTEDLANGUAGE = "selectedlanguage";
    private static final String TOTAL_SHARE_BY_USER = "TotalShareByUser";
    private static final String AD_VIEW_BY_USER = "ADViewByUser";
    private static final String IS_PREMIUM_ACCOUNT = "IsPremiumAccount";
    private static final String IN_APP_BILLING = "InAppBilling";
    private static final String IN_APP_BILLING_SERVER = "InAppBillingSERVER";
    private static final String IS_SUPER_FILTER_ENABLED = "IsSuperFilterEnabled";
    private static final String USER_VERIFICATION_STATUS = "UserverificationStatus";
    private static final String RECENT_IMAGE = "recentlimage";
    private static final String RECENT_VIDEO_TIME = "recent_video_time";

    /**
     * Every getter reads from this. It stays null only when the constructor gets a null context.
     */
    SharedPreferences prefs;
    /**
     * Created once and reused by every setter. Most setters commit right after their put, so edits
     * do not pile up across calls.
     */
    SharedPreferences.Editor editor;
    /**
     * Kept so logout can start the login screen from it.
     */
    Context context;
    int counter = 0;

    /**
     * Needs a non-null context; with null, prefs and editor stay null and the first getter or
     * setter call throws a NullPointerException. Every instance opens the same "wizapp" file, and
     * Android returns one shared SharedPreferences object per file name within a process, so
     * separate instances see each other's committed values.
     */
    public AppPreferences(Context context) {
        this.context = context;
        if (prefs == null && context != null) {
            prefs = context.getSharedPreferences("wizapp", Context.MODE_PRIVATE);
            editor = prefs.edit();
        }

    }


    /**
     * The literal key is the same string as FIRSTTIMELOGINLEVELCOLOR, so this reads what the
     * setter below writes. It returns 0 when nothing has been stored.
     */
    public int getFirstTimeLoginLevelColor() {
        int level = prefs.getInt("firsttimeloginlevelcolor", 0);
        return level;
    }

    public void setFirstTimeLoginLevelColor(int value) {
        editor.putInt(FIRSTTIMELOGINLEVELCOLOR, value);
        editor.commit();
    }

    /**
     * Writes the whole session in one commit after sign-in and turns on the flag that
     * isUserLoggedIn reads. Keys this method does not name, such as the cached JSON lists, keep
     * whatever they held before.
     */
    public void saveUserLoginDetails(String name, String firstName, String lastName, String email,
                                     int id, String pic, String pic2, String pic3, String password,
                                     String resetPass, String twitterId, String facebookId,
                                     String googleId, String gender, String latitude, String longitude,
                                     String type, String zipcode, String dob, String userOrgPaid,int userCurrentLevel,
                                     String userTokenIf,String createdOn,String fans, String teamId,String is_coach, Integer package_bought, List<PhotoItem> multiple_pics) {
        // A new session starts with the app's default colours, which every screen after login reads.
        if (getAppColors() == null) setAppColors(new ThemeSettings());
        // isUserLoggedIn returns this flag. clearPreferences and logout remove it again.
        editor.putBoolean(IS_USER_LOGGED_IN, true);
        editor.putString(NAME, name);
        editor.putString(FIRST_NAME, firstName);
        editor.putString(LAST_NAME, lastName);
        editor.putString(EMAIL, email);
        editor.putInt(USER_ID, id);
        editor.putString(USER_PIC, pic);
        editor.putString(USER_PIC2, pic2);
        editor.putString(USER_PIC3, pic3);
        editor.putString(FACEBOOK_ID, facebookId);
        editor.putString(TWITTER_ID, twitterId);
        editor.putString(GOOGLE_ID, googleId);
        editor.putString(ZIP_CODE, zipcode);
        editor.putString(PASSWORD, password);
        editor.putString(RESET_PASSWORD, resetPass);
        editor.putString(GENDER, gender);
        editor.putString(LATITUDE, latitude);
        editor.putString(LONGITUDE, longitude);
        editor.putString(TYPE, type);
        editor.putString(DOB, dob);
        editor.putString(USER_ORG_PAID, userOrgPaid);
        editor.putInt(USER_CURRENT_LEVEL,userCurrentLevel);
        // A null or empty token leaves the earlier stored token in place, so a login response
        // without one does not wipe a token saved by setUserTokenId.
        if(!TextUtils.isEmpty(userTokenIf))
        {
            editor.putString(USER_TOKEN_ID, userTokenIf);
        }
        editor.putString(USER_CREATED_ON, createdOn);
        editor.putString(FAVOURITE_FANS, fans);
        editor.putString(FAVOURITE_TEAM_ID, teamId);
        editor.putString(IS_COACH, is_coach);
        // putInt unboxes package_bought, so a null Integer throws here before anything is
        // committed.
        editor.putInt(PACKAGE_BOUGHT, package_bought);
        // The pictures list goes in as a JSON array, and a null list is stored as the text "null",
        // which getUserMultiplePics reads back as null. A serialization failure is only logged,
        // and the other fields still commit below.
        try {
            Gson gson = new Gson();
            String pics = gson.toJson(multiple_pics);
            editor.putString(USER_MULTIPLE_PICS, pics);
        }catch (Exception e){
            Log.e("msg",e.getMessage());
        }
        // commit writes synchronously, so once this returns the session is on disk and visible to
        // every AppPreferences instance.
        editor.commit();
    }


    /**
     * Builds a fresh map keyed by the preference key names, such as "email" or "firstname".
     * Missing string values map to null, except type, dob, user_org_paid and user_created_on,
     * which fall back to an empty string. Number values such as the user id, level and package are
     * not included.
     */
    public HashMap<String, String> getUserDetailsMap() {
        // return user
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(NAME, prefs.getString(NAME, null));
        user.put(FIRST_NAME, prefs.getString(FIRST_NAME, null));
        user.put(LAST_NAME, prefs.getString(LAST_NAME, null));
        user.put(EMAIL, prefs.getString(EMAIL, null));
        user.put(USER_PIC, prefs.getString(USER_PIC, null));
        user.put(USER_PIC2, prefs.getString(USER_PIC2, null));
        user.put(USER_PIC3, prefs.getString(USER_PIC3, null));
        user.put(PASSWORD, prefs.getString(PASSWORD, null));
        user.put(RESET_PASSWORD, prefs.getString(RESET_PASSWORD, null));
        user.put(FACEBOOK_ID, prefs.getString(FACEBOOK_ID, null));
        user.put(TWITTER_ID,prefs.getString(TWITTER_ID, null));
        user.put(GOOGLE_ID,prefs.getString(GOOGLE_ID, null));
        user.put(GENDER, prefs.getString(GENDER, null));
        user.put(LATITUDE, prefs.getString(LATITUDE, null));
        user.put(LONGITUDE, prefs.getString(LONGITUDE, null));
        user.put(TYPE, prefs.getString(TYPE, ""));
        user.put(ZIP_CODE, prefs.getString(ZIP_CODE, null));
        user.put(DOB, prefs.getString(DOB, ""));
        user.put(USER_ORG_PAID, prefs.getString(USER_ORG_PAID, ""));
        user.put(USER_CREATED_ON, prefs.getString(USER_CREATED_ON, ""));

        return user;
    }

    /**
     * Becomes true through saveUserLoginDetails and reads false again once the file is cleared.
     */
    public boolean isUserLoggedIn() {
        return prefs.getBoolean(IS_USER_LOGGED_IN, false);
    }

    /**
     * Returns 0 when no login has been saved or after clearPreferences has removed the key.
     */
    public int getUserId()
    {
        return prefs.getInt(USER_ID, 0);
    }


    /**
     * The badge count lives in Paper's default book, not in the preference file, so
     * clearPreferences and logout leave it untouched.
     */
    public void saveBadgeCount(PojoBadgeCount pojoBadgeCount)
    {
        Paper.book().write(BADGE_COUNT, pojoBadgeCount);
    }
    /**
     * Starts from an empty PojoBadgeCount and passes another empty one as the default when nothing
     * is stored. If the read throws, the variable still holds the first empty object. That object
     * is written back over the stored entry and returned, so the next read no longer hits the same
     * entry.
     */
    public PojoBadgeCount getBadgeCount()
    {
        PojoBadgeCount pojoBadgeCount = new PojoBadgeCount();
        try {
            pojoBadgeCount = Paper.book().read(BADGE_COUNT, new PojoBadgeCount());
        }
        catch (Exception e)
        {
            saveBadgeCount(pojoBadgeCount);
        }
        return pojoBadgeCount;
    }

    /**
     * Removes every key in the "wizapp" file, including the login flag, both tokens and all cached
     * JSON. Paper data such as the badge count survives.
     */
    public void clearPreferences() {
        editor.clear();
        editor.commit();
    }

    public void setAudio(int value) {
        editor.putInt(AUDIO, value);
        editor.commit();
    }
    /**
     * Returns 0 when the audio value was never written.
     */
    public int getAudio() {
        return prefs.getInt(AUDIO, 0);
    }




    /**
     * Kept apart from the selectedlanguage key that getSelectedLanguage reads.
     */
    public void setPreferencesLanguage(String value) {
        editor.putString(PREFERENCES_LANGUAGE, value);
        editor.commit();
    }

    /**
     * An unset language reads back as the string "0", not null.
     */
    public String getPreferencesLanguage() {
        return prefs.getString(PREFERENCES_LANGUAGE, "0");
    }




    /**
     * Overwrites the latitude saved at login. It stays a string as handed in, with no number
     * check.
     */
    public void setLatitude(String value) {
        editor.putString(LATITUDE, value);
        editor.commit();
    }

    /**
     * Returns "" when unset, whereas getUserDetailsMap reports the same missing key as null.
     */
    public String getLatitude() {
        return prefs.getString(LATITUDE, "");
    }





    /**
     * Same as setLatitude: replaces the login value under the shared key.
     */
    public void setLongitude(String value) {
        editor.putString(LONGITUDE, value);
        editor.commit();
    }

    /**
     * Returns "" when the key is absent.
     */
    public String getLongitude() {
        return prefs.getString(LONGITUDE, "");
    }


    public void setFriendId(String value) {
        editor.putString(FriendId, value);
        editor.commit();
    }


    /**
     * The whole response is kept as one JSON string, so each call replaces the earlier one
     * completely rather than merging.
     */
    public void setPreferencesDataModel(PreferenceResponse value) {
        Gson gson = new Gson();
        String json = gson.toJson(value);
        editor.putString(PREFERENCESDATAMODEL, json);
        editor.commit();
    }

    /**
     * Gson returns null for the empty default, so callers get null until setPreferencesDataModel
     * has run.
     */
    public PreferenceResponse getPreferencesDataModel() {
        Gson gson = new Gson();
        String json = prefs.getString(PREFERENCESDATAMODEL, "");
        return gson.fromJson(json, PreferenceResponse.class);
    }


    /**
     * Replaces the cached notifications list as a whole. A null list is stored as the text "null".
     */
    public void setUserNotifications(List<NotificationItem> notifications) {
        Gson gson = new Gson();
        String json = gson.toJson(notifications);
        editor.putString(USERNOTIFICATION, json);
        editor.commit();
    }

    /**
     * The anonymous TypeToken subclass keeps the element type past erasure, so Gson builds
     * NotificationItem objects instead of plain maps. When nothing is stored, the result is null,
     * not an empty list.
     */
    public List<NotificationItem> getUserNotifications() {
        Gson gson = new Gson();
        String json = prefs.getString(USERNOTIFICATION, "");
        Type myType = new TypeToken<List<NotificationItem>>() {
        }.getType();
        List<NotificationItem> notifications = gson.fromJson(json, myType);
        return notifications;
    }

    /**
     * Parses the stored JSON as NotificationSetting objects. It gives null when the key holds
     * nothing.
     */
    public List<NotificationSetting> getNotificationSettings() {
        Gson gson = new Gson();
        String json = prefs.getString(NOTIFICATIONSETTING, "");
        Type myType = new TypeToken<List<NotificationSetting>>() {
        }.getType();
        List<NotificationSetting> settings = gson.fromJson(json, myType);
        return settings;
    }

    /**
     * The member summaries are kept as one JSON array. Each call replaces the previous list.
     */
    public void setGroup(List<UserSummary> group) {
        Gson gson = new Gson();
        String json = gson.toJson(group);
        editor.putString(GROUP, json);
        editor.commit();
    }

    /**
     * Gives null until setGroup has stored a list.
     */
    public List<UserSummary> getGroup() {
        Gson gson = new Gson();
        String json = prefs.getString(GROUP, "");
        Type myType = new TypeToken<List<UserSummary>>() {
        }.getType();
        List<UserSummary> group = gson.fromJson(json, myType);
        return group;
    }


    /**
     * Defaults to 0 and uses a key of its own, separate from the unread count below.
     */
    public int getNotificationCount()
    {
        return prefs.getInt(NOTIFICATIONCOUNT, 0);
    }

    public void setUnreadNotificationsCount(int value)
    {
        editor.putInt(UNREAD_NOTIFICATIONS_COUNT, value);
        editor.commit();
    }
    /**
     * Returns 0 until setUnreadNotificationsCount has stored a value.
     */
    public int getUnreadNotificationsCount()
    {
        return prefs.getInt(UNREAD_NOTIFICATIONS_COUNT, 0);
    }

    /**
     * Null until setPostCategoriesList has stored a list. Both methods use the key held in the
     * lower-case postCategoriesList constant.
     */
    public List<Category> getPostCategoriesList() {
        Gson gson = new Gson();
        String json = prefs.getString(postCategoriesList, "");
        Type myType = new TypeToken<List<Category>>() {
        }.getType();
        List<Category> list = gson.fromJson(json, myType);
        return list;
    }

    public void setPostCategoriesList(List<Category> value) {
        Gson gson = new Gson();
        String json = gson.toJson(value);
        editor.putString(postCategoriesList, json);
        editor.commit();
    }



    /**
     * Held as one JSON object under group_discussions_on.
     */
    public void setGroupDiscussionsOn(GroupMembership discussionsOn) {
        Gson gson = new Gson();
        String json = gson.toJson(discussionsOn);
        editor.putString(GROUPDISCUSSIONSON, json);
        editor.commit();
    }

    /**
     * Returns null when nothing has been stored.
     */
    public GroupMembership getGroupDiscussionsOn() {
        Gson gson = new Gson();
        String json = prefs.getString(GROUPDISCUSSIONSON, "");
        return gson.fromJson(json, GroupMembership.class);
    }

    /**
     * Returns 0 when the key holds nothing.
     */
    public int getSelectActivity() {
        return prefs.getInt(SELECTACTIVITY, 0);
    }

    public void setSelectGame(int value) {
        editor.putInt(SELECTGAME, value);
        editor.commit();
    }
    /**
     * Stored as JSON, so a null read in saveUserLoginDetails shows whether any colours exist yet.
     */
    public void setAppColors(ThemeSettings appColors) {
        Gson gson = new Gson();
        String json = gson.toJson(appColors);
        editor.putString(APPCOLORS, json);
        editor.commit();
    }
    /**
     * Null until some colour set has been stored. saveUserLoginDetails uses that null to install
     * the defaults.
     */
    public ThemeSettings getAppColors() {
        Gson gson = new Gson();
        String json = prefs.getString(APPCOLORS, "");
        return gson.fromJson(json, ThemeSettings.class);
    }
    public void setColorSetOnce(boolean value) {
        editor.putBoolean(COLORSETONCE, value);
        editor.commit();
    }
    public void setUserFindMeStatus(String value) {
        editor.putString(USERFINDMESTATUS, value);
        editor.commit();
    }

    /**
     * The find-me status is a free string, and an unset value reads as an empty string.
     */
    public String getUserFindMeStatus() {
        return prefs.getString(USERFINDMESTATUS,"");
    }

    // "0" until the user's photo has been reviewed
    public String getPicApprovalStatus() {
        return prefs.getString(PIC_APPROVAL_STATUS, "0");
    }


    /**
     * Replaces the pictures list saved at login. The commit sits inside the try, so a
     * serialization error is printed and nothing is written.
     */
    public void setUserMultiplePics(List<PhotoItem> value )
    {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(value);
            editor.putString(USER_MULTIPLE_PICS, json);
            editor.commit();
        }catch (Exception e){
            e.printStackTrace();

        }
    }
    /**
     * Returns null when no list was stored, and also when the stored text is "null" from a null
     * list.
     */
    public List<PhotoItem> getUserMultiplePics() {
        Gson gson = new Gson();
        String json = prefs.getString(USER_MULTIPLE_PICS, "");
        Type myType = new TypeToken<List<PhotoItem>>() {
        }.getType();
        List<PhotoItem> list = gson.fromJson(json, myType);
        return list;
    }


    /**
     * Unlike saveUserLoginDetails, this stores the value even when it is empty. A null value
     * removes the key, as SharedPreferences treats putString with null like remove, so
     * getUserTokenId then gives "".
     */
    public void setUserTokenId(String value) {
        editor.putString(USER_TOKEN_ID, value);
        editor.commit();
    }

    /**
     * Writes user_current_level, the key login also fills. getCurrentLevel reads the separate
     * currentlevel key.
     */
    public void setUserCurrentLevel(int value) {
        editor.putInt(USER_CURRENT_LEVEL, value);
        editor.commit();
    }

    public void setUserOrgPaid(String value) {
        editor.putString(USER_ORG_PAID, value);
        editor.commit();
    }



    /**
     * Both keys go out in the same commit. getUserOwnDetail returns null when nothing is stored or
     * the stored text does not parse. A UserProfile2 read later from this copied JSON gets only
     * the User fields whose JSON names match its own.
     */
    public void setStoredUserLoginDetail(User userResult) {
        Gson gson = new Gson();
        String json = gson.toJson(userResult);
        editor.putString(STORINGUSERLOGINDETAIL, json);
        // Until the profile tab stores the full own profile, the signed-in user stands for it.
        if (getUserOwnDetail() == null) editor.putString(USEROWNDETAIL, json);
        editor.commit();
    }

    /**
     * Returns null when nothing is stored. A parse failure is printed and also gives null.
     */
    public User getStoredUserLoginDetail() {
        Gson gson = new Gson();
        User user = null;
        String json = prefs.getString(STORINGUSERLOGINDETAIL, "");
        try {
           user = gson.fromJson(json, User.class);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return user;
    }

    public void setGhostInvisibilityEnabled(boolean value) {
        editor.putBoolean(GHOSTINVISIBILITYENABLED, value);
        editor.commit();
    }

    /**
     * Off until setGhostInvisibilityEnabled(true) has been stored.
     */
    public boolean isGhostInvisibilityEnabled() {
        return prefs.getBoolean(GHOSTINVISIBILITYENABLED, false);
    }

    /**
     * putBoolean unboxes the Boolean, so a null argument throws.
     */
    public void setDarkModeEnabled(Boolean value) {

        editor.putBoolean(IS_DARK_MODE_ENABLED, value);
        editor.commit();

    }

    /**
     * Dark mode counts as on until a value has been stored.
     */
    public Boolean getIsDarkModeEnabled() {
        return prefs.getBoolean(IS_DARK_MODE_ENABLED, true);
    }


    /**
     * Three keys hold lists of the same element type: this one, the coach selections and the fan
     * activities below. Writing one list never touches the others.
     */
    public void setActivitiesList(List<GetProfileActivityDataModel> activities) {
        Gson gson = new Gson();
        String json = gson.toJson(activities);
        editor.putString(GETACTIVITIESLIST, json);
        editor.commit();
    }

    /**
     * Null until setActivitiesList has run.
     */
    public List<GetProfileActivityDataModel> getActivitiesList() {
        Gson gson = new Gson();
        String json = prefs.getString(GETACTIVITIESLIST, "");
        Type myType = new TypeToken<List<GetProfileActivityDataModel>>() {
        }.getType();
        return  gson.fromJson(json, myType);
    }

    public void setPostSelectedCoachActivities(List<GetProfileActivityDataModel> activities) {
        Gson gson = new Gson();
        String json = gson.toJson(activities);
        editor.putString(POSTSELECTEDCOACHACTIVIITES, json);
        editor.commit();
    }

    /**
     * Null until setPostSelectedCoachActivities has run.
     */
    public List<GetProfileActivityDataModel> getPostSelectedCoachActivities() {
        Gson gson = new Gson();
        String json = prefs.getString(POSTSELECTEDCOACHACTIVIITES, "");
        Type myType = new TypeToken<List<GetProfileActivityDataModel>>() {
        }.getType();
        return  gson.fromJson(json, myType);
    }

    public void setFansActivityList(List<GetProfileActivityDataModel> activities) {
        Gson gson = new Gson();
        String json = gson.toJson(activities);
        editor.putString(GETFANSACTIVITYLIST, json);
        editor.commit();
    }

    /**
     * Null until setFansActivityList has run.
     */
    public List<GetProfileActivityDataModel> getFansActivityList() {
        Gson gson = new Gson();
        String json = prefs.getString(GETFANSACTIVITYLIST, "");
        Type myType = new TypeToken<List<GetProfileActivityDataModel>>() {
        }.getType();
        return  gson.fromJson(json, myType);
    }

    /**
     * The filter choices are cached as one JSON array and replaced whole on each call.
     */
    public void setPostPreferenceFilter(List<ActivityFilterModel> activityFilter) {
        Gson gson = new Gson();
        String json = gson.toJson(activityFilter);
        editor.putString(POSTPREFERENCEFILTER, json);
        editor.commit();
    }
    /**
     * Returns null when no filter list has been saved.
     */
    public List<ActivityFilterModel> getPostPreferenceFilter() {
        Gson gson = new Gson();
        String json = prefs.getString(POSTPREFERENCEFILTER, "");
        Type myType = new TypeToken<List<ActivityFilterModel>>(){}.getType();
        List<ActivityFilterModel> list = gson.fromJson(json, myType);
        return list;
    }
    // Marks the current user as a coach
    public void setIsCoach() {
        // Always writes "1". Only saveUserLoginDetails or clearing the file changes the value
        // again.
        editor.putString(IS_COACH, "1");
        editor.commit();
    }
    /**
     * Kept as text: "1" after setIsCoach, whatever string login passed, or "0" when unset.
     */
    public String getIsCoach() {
        return prefs.getString(IS_COACH, "0");
    }
    /**
     * Brands are cached as JSON and replaced as a whole list.
     */
    public void setBrandsList(List<Brand> brandsList) {
        Gson gson = new Gson();
        String json = gson.toJson(brandsList);
        editor.putString(GETBRANDSLIST, json);
        editor.commit();
    }

    /**
     * Null until setBrandsList has run.
     */
    public List<Brand> getBrandsList() {
        Gson gson = new Gson();
        String json = prefs.getString(GETBRANDSLIST, "");
        Type myType = new TypeToken<List<Brand>>(){}.getType();
        List<Brand> list = gson.fromJson(json, myType);
        return list;
    }

    public void setFavouriteEvents(List<FavoriteEvent> value) {
        Gson gson = new Gson();
        String json = gson.toJson(value);
        editor.putString(GETFAVOURITEEVENTS, json);
        editor.commit();
    }
    /**
     * Null until setFavouriteEvents has run.
     */
    public List<FavoriteEvent> getFavouriteEvents() {
        Gson gson = new Gson();
        String json = prefs.getString(GETFAVOURITEEVENTS, "");
        Type myType = new TypeToken<List<FavoriteEvent>>(){}.getType();
        List<FavoriteEvent> list = gson.fromJson(json, myType);
        return list;
    }

    /**
     * Linkup requests are cached as one JSON array under getlinkuprequests.
     */
    public void setLinkupRequests(List<PojoLinkupActivity> linkups) {
        Gson gson = new Gson();
        String json = gson.toJson(linkups);
        editor.putString(GETLINKUPREQUESTS, json);
        editor.commit();
    }

    /**
     * Null until setLinkupRequests has run.
     */
    public List<PojoLinkupActivity> getLinkupRequests() {
        Gson gson = new Gson();
        String json = prefs.getString(GETLINKUPREQUESTS, "");
        Type myType = new TypeToken<List<PojoLinkupActivity>>() {
        }.getType();
        return  gson.fromJson(json, myType);
    }

    /**
     * putInt unboxes the Integer, so a null argument throws.
     */
    public void setPackageBought(Integer packageBought)
    {
        editor.putInt(PACKAGE_BOUGHT, packageBought);
        editor.commit();
    }
    /**
     * Uses the token key, which is separate from user_token_id that login and setUserTokenId
     * write.
     */
    public void setToken(String token)
    {
        editor.putString(TOKEN, token);
        editor.commit();
    }
    /**
     * Returns "" when no token has been stored.
     */
    public String getToken()
    {
        return prefs.getString(TOKEN,"");
    }
    /**
     * Defaults to 1. It reads the currentlevel key, not user_current_level that
     * setUserCurrentLevel writes.
     */
    public int getCurrentLevel()
    {
        return prefs.getInt(CURRENTLEVEL,1);
    }

    /**
     * Stored under levelcolor, a key separate from firsttimeloginlevelcolor.
     */
    public void setLevelColor(int value)
    {
        editor.putInt(LEVELCOLOR, value);
        editor.commit();
    }

    public void setFrequencyHours(int frequencyHours) {
        editor.putInt(FREQUENCYHOURS, frequencyHours);
        editor.commit();
    }
    /**
     * Defaults to 1 when never written.
     */
    public int getFrequencyHours() {
        return prefs.getInt(FREQUENCYHOURS, 1);
    }


    public void setUserCurrentCountry(String value) {
        editor.putString(USER_CURRENT_COUNTRY, value);
        editor.commit();
    }

    /**
     * Returns "" when no country has been stored.
     */
    public String getUserCurrentCountry() {
        return prefs.getString(USER_CURRENT_COUNTRY, "");
    }


    public void setIsUserOnBoardDone(int val) {
        editor.putInt(IS_USER_ON_BOARD_DONE, val);
        editor.commit();
    }
    /**
     * Reads 1 when never written, so an unset value cannot be told apart from a stored 1.
     */
    public int getIsUserOnBoardDone() {
        return prefs.getInt(IS_USER_ON_BOARD_DONE, 1);
    }

    public void setPostOnBoardStarted(boolean val) {
        editor.putBoolean(POST_ON_BOAR_STARTED, val);
        editor.commit();
    }
    /**
     * False until setPostOnBoardStarted(true) has been stored.
     */
    public boolean isPostOnBoardStarted() {
        return prefs.getBoolean(POST_ON_BOAR_STARTED, false);
    }

    /**
     * A null detail is stored as the text "null", which Gson parses back to null.
     */
    public void setOnBoardingDetail(ProfileDetails onBoardingDetail) {
        Gson gson = new Gson();
        String json = gson.toJson(onBoardingDetail);
        editor.putString(ONBOARDINGDETAIL, json);
        editor.commit();
    }
    public ProfileDetails getOnBoardingDetail() {
        Gson gson = new Gson();
        String json = prefs.getString(ONBOARDINGDETAIL, "");
        // The empty check returns null before Gson runs when nothing has been stored.
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, ProfileDetails.class);
    }

    public void setPaymentStatus(boolean paymentStatus) {
        editor.putBoolean(PAYMENTSTATUS, paymentStatus);
        editor.commit();
    }
    public boolean isPaymentStatus() {
        // False when unset.
        return prefs.getBoolean(PAYMENTSTATUS, false);
    }

    public boolean isPushStatus() {
        // False when unset.
        return prefs.getBoolean(PUSHSTATUS, false);
    }

    /**
     * Kept as a string, and "0" when unset.
     */
    public String getNotificationStatus() {
        return prefs.getString(NOTIFICATIONSTATUS, "0");
    }

    public void setNotificationStatus(String status) {
        editor.putString(NOTIFICATIONSTATUS, status);
        editor.commit();
    }

    /**
     * The availability data is a raw string that this class never parses. It reads "" when unset.
     */
    public String getDaysAvailableData() {
        return prefs.getString(DAYSAVAILABLE, "");
    }
    public void setDaysAvailableData(String data) {
        editor.putString(DAYSAVAILABLE, data);
        editor.commit();
    }

    public void setMyActivityCount(int value) {
        editor.putInt(MYACTIVITYCOUNT, value);
        editor.commit();
    }
    /**
     * Each count below defaults to 0 when never written.
     */
    public int getMyActivityCount() {
        return prefs.getInt(MYACTIVITYCOUNT,0);
    }

    public void setLikedActivityCount(int value) {
        editor.putInt(LIKEDACTIVITYCOUNT, value);
        editor.commit();
    }
    public int getLikedActivityCount() {
        return prefs.getInt(LIKEDACTIVITYCOUNT,0);
    }

    /**
     * Negative counts are clamped before saving. For example, -3 is stored as 0 while 4 stays 4,
     * so a value stored through this setter is never negative.
     */
    public void setMyGroupsCount(int value) {
        int val = value;
        if(value<0)
        {
            val=0;
        }
        editor.putInt(MYGROUPSCOUNT, val);
        editor.commit();
    }
    public int getMyGroupsCount() {
        return prefs.getInt(MYGROUPSCOUNT,0);
    }

    /**
     * No clamp here, unlike setMyGroupsCount: a negative value is stored as given.
     */
    public void setLikedGroupsCount(int value) {
        editor.putInt(LIKEDGROUPSCOUNT, value);
        editor.commit();
    }
    public int getLikedGroupsCount() {
        return prefs.getInt(LIKEDGROUPSCOUNT,0);
    }

    /**
     * Overwrites the fans value saved at login.
     */
    public void setFavouriteFans(String value) {
        editor.putString(FAVOURITE_FANS, value);
        editor.commit();
    }

    /**
     * Overwrites the team id saved at login.
     */
    public void setFavouriteTeamId(String value) {
        editor.putString(FAVOURITE_TEAM_ID, value);
        editor.commit();
    }

    /**
     * Joined groups and nearby groups use separate keys with the same element type, so writing one
     * list leaves the other unchanged.
     */
    public void setActivityGroupList(List<ActivityGroupDetailDataModel> value) {
        Gson gson = new Gson();
        String json = gson.toJson(value);
        editor.putString(GETACTIVITYGROUPLIST, json);
        editor.commit();
    }
    /**
     * Null until setActivityGroupList has run.
     */
    public List<ActivityGroupDetailDataModel> getActivityGroupList() {
        Gson gson = new Gson();
        String json = prefs.getString(GETACTIVITYGROUPLIST, "");
        Type myType = new TypeToken<List<ActivityGroupDetailDataModel>>(){}.getType();
        List<ActivityGroupDetailDataModel> list = gson.fromJson(json, myType);
        return list;


    }

    public void setActivityNearbyGroupList(List<ActivityGroupDetailDataModel> value) {
        Gson gson = new Gson();
        String json = gson.toJson(value);
        editor.putString(GETACTIVITYNEARBYGROUPLIST, json);
        editor.commit();
    }
    /**
     * Null until setActivityNearbyGroupList has run.
     */
    public List<ActivityGroupDetailDataModel> getActivityNearbyGroupList() {
        Gson gson = new Gson();
        String json = prefs.getString(GETACTIVITYNEARBYGROUPLIST, "");
        Type myType = new TypeToken<List<ActivityGroupDetailDataModel>>(){}.getType();
        List<ActivityGroupDetailDataModel> list = gson.fromJson(json, myType);
        return list;


    }


    /**
     * Friends and friend requests are cached as two separate JSON lists.
     */
    public void setFriendsList(List<UserAccount> friendsList) {
        Gson gson = new Gson();
        String json = gson.toJson(friendsList);
        editor.putString(GETFRIENDSLIST, json);
        editor.commit();
    }

    public void setFriendsRequestList(List<UserAccount> friendsList) {
        Gson gson = new Gson();
        String json = gson.toJson(friendsList);
        editor.putString(GETFRIENDSREQUESTLIST, json);
        editor.commit();
    }

    public void setAddToBackStackValue(int value) {
        editor.putInt(ADDTOBACKSTACKVALUE, value);
        editor.commit();
    }
    /**
     * Returns 0 when never set.
     */
    public int getAddToBackStackValue() {
        return prefs.getInt(ADDTOBACKSTACKVALUE, 0);
    }

    /**
     * Reads the stored map, adds the id with the value true and writes the map back, so a repeated
     * id just stays true. With nothing stored, the default is the text of an empty HashMap, "{}",
     * which Gson turns into an empty map. The first call with id "42" therefore stores
     * {"42":true}.
     */
    public void addLocalNotification(String id) {
        HashMap<String,String> map = new HashMap<>();
        String data = prefs.getString(LOCAL_NOTIFICATION, String.valueOf(map));
        Type type = new TypeToken<HashMap<String, String>>(){}.getType();
        Gson gson = new Gson();
        HashMap<String, Boolean> notificationDetail =  gson.fromJson(data, type);
        notificationDetail.put(id,true);
        String json = gson.toJson(notificationDetail);
        // apply updates the in-memory values at once and writes to disk in the background, unlike
        // the commit the other setters use. A following getLocalNotificationMap already sees the
        // new id.
        editor.putString(LOCAL_NOTIFICATION, json).apply();
    }

    /**
     * Uses the same "{}" default, so it returns an empty map rather than null when no id was ever
     * added. The raw JSON is logged before parsing.
     */
    public HashMap<String, Boolean> getLocalNotificationMap() {
        HashMap<String,Boolean> map = new HashMap<>();
        String data = prefs.getString(LOCAL_NOTIFICATION, String.valueOf(map));
        Type type = new TypeToken<HashMap<String, Boolean>>(){}.getType();
        Gson gson = new Gson();
        Log.i("notificationDetail",data);
        HashMap<String, Boolean> notificationDetail =  gson.fromJson(data, type);
        return notificationDetail;
    }

    /**
     * The alarm events are cached as one JSON array.
     */
    public void setLocalNotificationAlarm(List<EventInfo> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(LOCALNOTIFICATIONALARM, json);
        editor.commit();
    }
    /**
     * Null until setLocalNotificationAlarm has run.
     */
    public List<EventInfo> getLocalNotificationAlarm() {
        Gson gson = new Gson();
        String json = prefs.getString(LOCALNOTIFICATIONALARM, "");
        Type myType = new TypeToken<List<EventInfo>>(){}.getType();
        List<EventInfo> list = gson.fromJson(json, myType);
        return list;
    }
    public void setAchievementAlarmSet(int value) {
        editor.putInt(ACHIEVEMENTALARMSET, value);
        editor.commit();
    }
    /**
     * Returns 0 when never set.
     */
    public int getAchievementAlarmSet() {
        return prefs.getInt(ACHIEVEMENTALARMSET, 0);
    }

    /**
     * Achievement images are stored as one JSON array.
     */
    public void setAchievementsList(List<NamedImage> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(ACHIEVEMENTSLIST, json);
        editor.commit();
    }
    /**
     * Null until setAchievementsList has run.
     */
    public List<NamedImage> getAchievementsList() {
        Gson gson = new Gson();
        String json = prefs.getString(ACHIEVEMENTSLIST, "");
        Type myType = new TypeToken<List<NamedImage>>(){}.getType();
        return  gson.fromJson(json, myType);
    }


    public void setMyActivitiesList(List<LinkupActivity> myActivitiesList) {
        Gson gson = new Gson();
        String json = gson.toJson(myActivitiesList);
        editor.putString(GETMYACTIVITIESLIST, json);
        editor.commit();
    }

    /**
     * Null until setMyActivitiesList has run.
     */
    public List<LinkupActivity> getMyActivitiesList() {
        Gson gson = new Gson();
        String json = prefs.getString(GETMYACTIVITIESLIST, "");
        Type myType = new TypeToken<List<LinkupActivity>>(){}.getType();
        return  gson.fromJson(json, myType);
    }

    /**
     * The group chat state is held as one JSON object.
     */
    public void setGroupChaton(GroupMembership groupMembership) {
        String json = new Gson().toJson(groupMembership);
        editor.putString(GROUPCHATON, json);
        editor.commit();
    }

    /**
     * Null when nothing has been stored.
     */
    public GroupMembership getGroupChaton() {
        return new Gson().fromJson(prefs.getString(GROUPCHATON, ""), GroupMembership.class);
    }

    /**
     * Stored as a JSON object under the chaton key.
     */
    public void setChatOn(ChatStatusModel chatOn) {
        String json = new Gson().toJson(chatOn);
        editor.putString(CHATON, json);
        editor.commit();
    }


    /**
     * False until setSocialMediaLogin(true) has been stored.
     */
    public boolean isSocialMediaLogin() {
        return prefs.getBoolean(SOCIALMEDIALOGIN, false);
    }

    public void setSocialMediaLogin(boolean val) {
        editor.putBoolean(SOCIALMEDIALOGIN, val);
        editor.commit();
    }

    public void setFbLogin(int value) {
        editor.putInt(FBLOGIN, value);
        editor.commit();
    }

    /**
     * Returns 0 when never set.
     */
    public int getFbLogin() {
        return prefs.getInt(FBLOGIN, 0);
    }

    public void setTotalShareByUser(int TotalShareByUser1) {
        editor.putInt(TOTAL_SHARE_BY_USER, TotalShareByUser1);
        editor.commit();
    }

    /**
     * Defaults to 1, not 0, when never written.
     */
    public int getTotalShareByUser() {
        return prefs.getInt(TOTAL_SHARE_BY_USER, 1);
    }

    public void setAdViewByUser(boolean b) {
        editor.putBoolean(AD_VIEW_BY_USER, b);
        editor.commit();
    }

    /**
     * False until setPremiumAccount(true) has been stored.
     */
    public boolean isPremiumAccount() {
        return prefs.getBoolean(IS_PREMIUM_ACCOUNT, false);
    }

    public void setPremiumAccount(boolean b) {
        editor.putBoolean(IS_PREMIUM_ACCOUNT, b);
        editor.commit();
    }

    public void setCoachDetailData(CoachProfile data) {
        String json = new Gson().toJson(data);
        editor.putString(COACHDETAILDATA, json);
        editor.commit();
    }

    /**
     * Null until setCoachDetailData has run.
     */
    public CoachProfile getCoachDetailData() {
        return new Gson().fromJson(prefs.getString(COACHDETAILDATA, ""), CoachProfile.class);
    }

    public void setCoachSubscriptionDetail(SubscriptionDetails value) {
        String json = new Gson().toJson(value);
        editor.putString(COACHSUBSCRIPTIONDETAIL, json);
        editor.commit();
    }

    /**
     * Null until setCoachSubscriptionDetail has run.
     */
    public SubscriptionDetails getCoachSubscriptionDetail() {
        return new Gson().fromJson(prefs.getString(COACHSUBSCRIPTIONDETAIL, ""), SubscriptionDetails.class);
    }

    /**
     * Returns "" when no picture value has been stored.
     */
    public String getSelectActivityPic() {
        return  prefs.getString(SELECTACTIVITYPIC,"");
    }

    public void setSelectedSize(String value) {
        editor.putString(SELECTEDSIZE, value);
        editor.commit();
    }

    /**
     * The sizes are kept as a JSON array of numbers.
     */
    public void setSelectedSizeList(List<Integer> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(SELECTEDSIZELIST, json);
        editor.commit();
    }

    /**
     * The TypeToken keeps Integer as the element type, so the values come back as Integer rather
     * than Gson's default Double. The result is null when unset.
     */
    public List<Integer> getSelectedSizeList() {
        Gson gson = new Gson();
        String json = prefs.getString(SELECTEDSIZELIST, "");
        Type myType = new TypeToken<List<Integer>>() {
        }.getType();
        List<Integer> list = gson.fromJson(json, myType);
        return list;
    }

    public void setPojoSize(OutfitConfig pojoSize) {
        String json = new Gson().toJson(pojoSize);
        editor.putString(POJOSIZE, json);
        editor.commit();
    }

    /**
     * Null when nothing has been stored.
     */
    public OutfitConfig getPojoSize() {
        return new Gson().fromJson(prefs.getString(POJOSIZE, ""), OutfitConfig.class);
    }

    public void setPojoOrgType(SportType pojoOrgType) {
        String json = new Gson().toJson(pojoOrgType);
        editor.putString(POJOORGTYPE, json);
        editor.commit();
    }

    /**
     * Null when nothing has been stored.
     */
    public SportType getPojoOrgType() {
        return new Gson().fromJson(prefs.getString(POJOORGTYPE, ""), SportType.class);
    }


    /**
     * Parses the pojolocationdesc key and gives null when it is empty.
     */
    public LocationDataModel getPojoLocationDesc() {
        return new Gson().fromJson(prefs.getString(POJOLOCATIONDESC, ""), LocationDataModel.class);
    }

    public void setPojoLatLng(LocationModel locationModel) {
        String json = new Gson().toJson(locationModel);
        editor.putString(POJOLATLNG, json);
        editor.commit();
    }

    /**
     * Null when nothing has been stored.
     */
    public LocationModel getPojoLatLng() {
        return new Gson().fromJson(prefs.getString(POJOLATLNG, ""), LocationModel.class);
    }

    public void setUserOwnDetail(UserProfile2 userProfile) {
        String json = new Gson().toJson(userProfile);
        editor.putString(USEROWNDETAIL, json);
        editor.commit();
    }

    /**
     * A missing key and JSON that does not fit UserProfile2 both give null.
     * setStoredUserLoginDetail checks for exactly that null.
     */
    public UserProfile2 getUserOwnDetail() {
        try {
            return new Gson().fromJson(prefs.getString(USEROWNDETAIL, ""), UserProfile2.class);
        }catch (Exception e)
        {
            return null;
        }
    }
    /**
     * Returns "" when no token has been stored or a null has removed the key.
     */
    public String getUserTokenId()
    {
       return prefs.getString(USER_TOKEN_ID,"");
    }

    /**
     * False until setForeground(true) has been stored.
     */
    public boolean isForeground() {
        return prefs.getBoolean(FOREGROUND, false);
    }
    public void setForeground(boolean val) {
        editor.putBoolean(FOREGROUND, val);
        editor.commit();
    }
    /**
     * Stored as a plain int with an immediate commit.
     */
    public void setCoachStepCompleted(int step) {
        editor.putInt(COACHSTEPCOMPLETED, step);
        editor.commit();
    }

    public void setCallWaitingStatus(boolean status) {
        editor.putBoolean(CALLWAITINGSTATUS, status);
        editor.commit();
    }
    /**
     * Each call status flag below is false until set.
     */
    public boolean isCallWaitingStatus() {
        return prefs.getBoolean(CALLWAITINGSTATUS, false);
    }

    public void setCallingVibrateServiceStatus(boolean status) {
        editor.putBoolean(CALLINGVIBRATESERVICESTATUS, status);
        editor.commit();
    }
    public boolean isCallingVibrateServiceStatus() {
        return prefs.getBoolean(CALLINGVIBRATESERVICESTATUS, false);
    }

    public void setCallingRingingServiceStatus(boolean status) {
        editor.putBoolean(CALLINGRINGINGSERVICESTATUS, status);
        editor.commit();
    }


     /**
      * Store purchases and the server's purchase reply go under two separate keys, each replaced
      * whole on every call.
      */
     public void setInAppBilling(List<PurchaseRecord> bilings) {
        Gson gson = new Gson();
        String json = gson.toJson(bilings);
        editor.putString(IN_APP_BILLING, json);
        editor.commit();
    }

     public void setInAppBillingServer(PurchaseResponse billing) {
        Gson gson = new Gson();
        String json = gson.toJson(billing);
        editor.putString(IN_APP_BILLING_SERVER, json);
        editor.commit();
    }

 public void  setSuperFilterEnabled(boolean superfilterEnabled){
        editor.putBoolean(IS_SUPER_FILTER_ENABLED, superfilterEnabled);
        editor.commit();
    }

    /**
     * False until setSuperFilterEnabled(true) has been stored.
     */
    public boolean isSuperFilterEnabled() {
        return prefs.getBoolean(IS_SUPER_FILTER_ENABLED, false);
    }

    /**
     * Defaults to true when no value has been stored.
     */
    public boolean isUserVerificationStatus() {
        return prefs.getBoolean(USER_VERIFICATION_STATUS, true);
    }

    public void setUserVerificationStatus(boolean verificationStatus) {
        editor.putBoolean(USER_VERIFICATION_STATUS, verificationStatus);
        editor.commit();
    }

    /**
     * Returns "" when no image has been stored.
     */
    public String getRecentImage() {
        return prefs.getString(RECENT_IMAGE,"");
    }

    public void setRecentImage(String recentImage) {
        editor.putString(RECENT_IMAGE, recentImage);
        editor.commit();
    }

    /**
     * putLong unboxes the Long, so a null argument throws.
     */
    public void setRecentVideoTime(Long recentvideotime) {
        editor.putLong(RECENT_VIDEO_TIME, recentvideotime);
        editor.commit();
    }

    /**
     * Returns 0 when unset, boxed to Long.
     */
    public Long getRecentVideoTime() {
        return prefs.getLong(RECENT_VIDEO_TIME,0l);
    }

    /**
     * Stores a boolean under any key the caller chooses, in the same file as every key above.
     * Reusing a key that already holds another type, such as "user_id", makes later typed reads of
     * that key throw ClassCastException.
     */
    public void setBooleanFlag(boolean value,String Key){
        editor.putBoolean(Key, value);
        editor.commit();

    }
    /**
     * Returns false for unknown keys. It throws ClassCastException if the key holds a value that
     * is not a boolean.
     */
    public boolean getBooleanFlag(String Key){
        return prefs.getBoolean(Key,false);
    }
    /**
     * Uses a literal key with no setter of its own. setBooleanFlag(true, "premium_banner_closed")
     * is the way to set it.
     */
    public boolean isPremiumBannerClosed(){
        return prefs.getBoolean("premium_banner_closed", false);
    }



    public void setPreferencesFilter(ArrayList<PojoActivityType> preferencesFilter) {
        Gson gson = new Gson();
        String json = gson.toJson(preferencesFilter);
        editor.putString(GETPREFERENCESFILTER, json);
        editor.commit();
    }

    /**
     * Unlike most list getters here, this returns an empty list instead of null when nothing is
     * stored, so a fresh install gives a list of size 0.
     */
    public ArrayList<PojoActivityType> getPreferencesFilter() {
        Gson gson = new Gson();
        String json = prefs.getString(GETPREFERENCESFILTER, "");
        Type myType = new TypeToken<ArrayList<PojoActivityType>>() {
        }.getType();
        ArrayList<PojoActivityType> list = gson.fromJson(json, myType);
        if (list == null) {
            return new ArrayList<>();
        }
        return list;    }

    public void setSelectedLanguage(String selectedLanguage) {
        editor.putString(SELECTEDLANGUAGE, selectedLanguage);
        editor.commit();
    }

    /**
     * Defaults to "en" when no language has been chosen.
     */
    public String getSelectedLanguage() {
        return prefs.getString(SELECTEDLANGUAGE, "en");
    }

    /**
     * OkHttp's Credentials.basic returns "Basic " followed by the Base64 of user:password.
     * Removing the prefix leaves only the encoded part.
     */
    public  String getBasicAuthCredentials(){
        String username = "api.user@mail.example";
        String password = "YOUR_API_PASSWORD";
        return Credentials.basic(username, password).replace("Basic ","");

    }

    /**
     * Clears the file first, so the login screen finds no logged-in flag, then starts
     * LoginActivity from the stored context.
     */
    public void logout() {
        clearPreferences();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK lets a context that is not an Activity start the screen. CLEAR_TASK together
        // with it finishes the activities of the existing task, so the login screen becomes the
        // only one and back cannot return to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

}
