/*
 * Gson model of a group list response that adds total_count beside data, so the count is read from
 * JSON rather than taken from data.size; only message defaults to null.
 */
package com.elbedex.wizapp.models.group

import com.elbedex.wizapp.models.ActivityGroupDetailDataModel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ActivityGroupPagedResponse {
    @SerializedName(value = "message")
    @Expose
    var message: String? = null

    @SerializedName(value = "status")
    @Expose
    var status: Int = 0

    @SerializedName(value = "total_count")
    @Expose
    var totalCount: Int = 0

    @SerializedName(value = "data")
    @Expose
    var data: ArrayList<ActivityGroupDetailDataModel> = ArrayList()
}
