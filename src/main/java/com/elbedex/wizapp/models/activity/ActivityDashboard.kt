/*
 * Gson-mapped dashboard payload that pairs four counters with lists of activities, activity groups
 * and activity types. Every field starts at zero or an empty list, so a key missing from the JSON
 * leaves that default in place.
 */
package com.elbedex.wizapp.models.activity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ActivityDashboard {

        @SerializedName("invitation_count")
        @Expose
        var invitationCount: Int = 0
        @SerializedName("my_activity_count")
        @Expose
        var myActivityCount: Int = 0
        @SerializedName("liked_activity_count")
        @Expose
        var likedActivityCount: Int = 0
        @SerializedName("online_count")
        @Expose
        var onlineCount: Int = 0
        /**
         * Filled from "online_activities", while onlineCount comes separately from "online_count".
         * Nothing here ties the two together.
         */
        @SerializedName("online_activities")
        @Expose
        var onlineActivities: ArrayList<PojoLinkupActivity> = ArrayList()
        @SerializedName("nearby_activities")
        @Expose
        var nearbyActivities: ArrayList<PojoLinkupActivityGroup> = ArrayList()
        /**
         * The singular JSON key "activity_type" maps to this plural list.
         */
        @SerializedName("activity_type")
        @Expose
        var activityTypes: ArrayList<PojoActivityType> = ArrayList()
}
