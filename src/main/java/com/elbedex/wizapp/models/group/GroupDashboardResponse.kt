/*
 * Gson model of a group dashboard payload: four counts, online groups as flat group records,
 * nearby groups bucketed per activity type through PojoNearbyGroupCategory, and a list of activity
 * types.
 */
package com.elbedex.wizapp.models.group

import com.elbedex.wizapp.models.ActivityGroupDetailDataModel
import com.elbedex.wizapp.models.activity.PojoActivityType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class GroupDashboardResponse {
    @SerializedName(value = "invitation_count")
    @Expose
    var invitationCount: Int = 0

    @SerializedName("liked_group_count")
    @Expose
    var likedGroupsCount: Int = 0

    @SerializedName("my_group_count")
    @Expose
    var myGroupsCount: Int = 0

    @SerializedName("online_count")
    @Expose
    var onlineCount: Int = 0

    @SerializedName("online_groups")
    @Expose
    var onlineGroups: ArrayList<ActivityGroupDetailDataModel> = ArrayList()

    /**
     * Each element is a category whose own groups list holds the records, so nearby groups sit one
     * level deeper than onlineGroups.
     */
    @SerializedName("nearby_groups")
    @Expose
    var nearbyGroups: ArrayList<PojoNearbyGroupCategory> = ArrayList()

    @SerializedName("activity_type")
    @Expose
    var activityTypes: ArrayList<PojoActivityType> = ArrayList()
}
