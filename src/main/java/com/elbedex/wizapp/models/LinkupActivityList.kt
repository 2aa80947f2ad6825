/*
 * Gson target that splits linkup activities into history and archive lists, each paired with its
 * own count; a missing key leaves its list empty or its count at zero.
 */
package com.elbedex.wizapp.models

import com.elbedex.wizapp.models.activity.PojoLinkupActivity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LinkupActivityList {
    @SerializedName("history_activities")
    @Expose
    var historyActivities: ArrayList<PojoLinkupActivity> = arrayListOf()

    @SerializedName("history_count")
    @Expose
    var historyCount: Int = 0

    @SerializedName("archive_activities")
    @Expose
    var archiveActivities: ArrayList<PojoLinkupActivity> = arrayListOf()

    @SerializedName("archive_count")
    @Expose
    var archiveCount: Int = 0
}
