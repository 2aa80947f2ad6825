/*
 * Gson-mapped snapshot of the client session: selected page, current user, time zone, language,
 * base URL, auth and user token, and a dark-mode flag. Every field is exposed and renamed to an
 * identical key, so field names and JSON keys must be changed together.
 */
package com.elbedex.wizapp.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserSession {
    @SerializedName("pageSelected")
    @Expose
    private String pageSelected;

    @SerializedName("currentUser")
    @Expose
    private User currentUser;

    @SerializedName("timeZone")
    @Expose
    private String timeZone;

    @SerializedName("languageCode")
    @Expose
    private String languageCode;
    /**
     * Connection and credential values travel in the same object as display preferences, so
     * serializing the session also serializes auth and userToken.
     */
    @SerializedName("baseUrl")
    @Expose
    private String baseUrl;
    @SerializedName("auth")
    @Expose
    private String auth;
    @SerializedName("userToken")
    @Expose
    private String userToken;

    /**
     * A boxed Boolean, so it stays null until set, and Gson's default settings omit null fields.
     * There is a setter but no getter, so in this class the value is read only through
     * serialization.
     */
    @SerializedName("enableDarkMode")
    @Expose
    private Boolean enableDarkMode;

    public String getAuth() {
        return auth;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getPageSelected() {
        return pageSelected;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    public void setEnableDarkMode(Boolean enableDarkMode) {
        this.enableDarkMode = enableDarkMode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setPageSelected(String pageSelected) {
        this.pageSelected = pageSelected;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
