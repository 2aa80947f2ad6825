/*
 * Gson model holding two group lists, history and archive, each with its own count read from JSON;
 * the Kotlin names reverse the key word order, so archive_group_count fills groupArchiveCount.
 */
package com.elbedex.wizapp.models.group

import com.elbedex.wizapp.models.ActivityGroupDetailDataModel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class GroupArchiveHistoryResponse {
    @SerializedName("archive_group_count")
    @Expose
    var groupArchiveCount: Int = 0

    @SerializedName("group_history_count")
    @Expose
    var groupHistoryCount: Int = 0

    @SerializedName("group_history")
    @Expose
    var historyGroups: ArrayList<ActivityGroupDetailDataModel> = ArrayList()

    @SerializedName("archive_group")
    @Expose
    var archiveGroups: ArrayList<ActivityGroupDetailDataModel> = ArrayList()
}
