/*
 * Maps one group activity record from the report metadata, keeping the values mostly as the server
 * sends them; only the group name has a getter. Gson builds it through the empty constructor, so
 * each field's initializer is its value whenever the key is missing.
 */
package com.elbedex.wizapp.activities.boost.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BoostGroupActivity implements Serializable {
    @Expose
    @SerializedName("groupID")
    private int groupId = 0;

    @Expose
    @SerializedName("groupName")
    private String groupName = "";

    @Expose
    @SerializedName("groupAdmin")
    private int groupAdmin = 0;

    /**
     * Members, pending requests, history and mute lists are each held as a single string, not a
     * collection, and nothing in this class parses their contents.
     */
    @Expose
    @SerializedName("groupMembers")
    private String groupMembers = "";

    @Expose
    @SerializedName("groupPendingRequest")
    private String groupPendingRequest = "";

    @Expose
    @SerializedName("groupSendPendingRequest")
    private String groupSendPendingRequest = "";

    @Expose
    @SerializedName("groupMembersHistory")
    private String groupMembersHistory = "";

    @Expose
    @SerializedName("groupMuteMembers")
    private String groupMuteMembers = "";

    /**
     * groupActivityID is a string although the other ids here are ints, and its key also uses the
     * upper-case ID spelling.
     */
    @Expose
    @SerializedName("groupActivityID")
    private String groupActivityId = "";

    @Expose
    @SerializedName("groupActivityName")
    private String groupActivityName = "";

    @Expose
    @SerializedName("groupCity")
    private String groupCity = "";

    @Expose
    @SerializedName("groupState")
    private String groupState = "";

    @Expose
    @SerializedName("groupCountry")
    private String groupCountry = "";

    @Expose
    @SerializedName("groupCountryCode")
    private String groupCountryCode = "";

    @Expose
    @SerializedName("groupLocation")
    private String groupLocation = "";

    /**
     * The coordinates are strings. Gson's string adapter also accepts a JSON number here and keeps
     * its text, so callers must parse the value before any arithmetic.
     */
    @Expose
    @SerializedName("groupLat")
    private String groupLat = "";

    @Expose
    @SerializedName("groupLong")
    private String groupLong = "";

    @Expose
    @SerializedName("groupType")
    private int groupType = 0;

    @Expose
    @SerializedName("groupImage")
    private String groupImage = "";

    @Expose
    @SerializedName("groupImageThumbnail")
    private String groupImageThumbnail = "";

    @Expose
    @SerializedName("groupDescription")
    private String groupDescription = "";

    @Expose
    @SerializedName("groupStatus")
    private int groupStatus = 0;

    @Expose
    @SerializedName("groupActivityType")
    private int groupActivityType = 0;

    @Expose
    @SerializedName("groupJoinType")
    private int groupJoinType = 0;

    @Expose
    @SerializedName("groupMembersCount")
    private int groupMembersCount = 0;

    @Expose
    @SerializedName("groupOnlineType")
    private int groupOnlineType = 0;

    @Expose
    @SerializedName("groupOnlineLink")
    private String groupOnlineLink = "";

    @Expose
    @SerializedName("groupShowLocation")
    private int groupShowLocation = 0;

    @Expose
    @SerializedName("groupGender")
    private int groupGender = 0;

    @Expose
    @SerializedName("groupAgeGroup")
    private String groupAgeGroup = "";

    @Expose
    @SerializedName("groupTimeLater")
    private int groupTimeLater = 0;

    @Expose
    @SerializedName("groupLocationLater")
    private int groupLocationLater = 0;

    @Expose
    @SerializedName("groupRepeatType")
    private int groupRepeatType = 0;

    /**
     * The date fields stay as text in whatever format the server sends; nothing here parses them.
     */
    @Expose
    @SerializedName("groupAdminLeftOn")
    private String groupAdminLeftOn = "";

    @Expose
    @SerializedName("groupCreatedOn")
    private String groupCreatedOn = "";

    public BoostGroupActivity() {
    }

    public String getGroupName() {
        return groupName;
    }
}
