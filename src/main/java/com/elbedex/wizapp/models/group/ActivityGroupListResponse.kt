/*
 * Gson model of a response carrying a message, a numeric status and a list of group detail
 * records; a missing data key leaves an empty list, while a missing message stays null.
 */
package com.elbedex.wizapp.models.group

import com.elbedex.wizapp.models.ActivityGroupDetailDataModel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ActivityGroupListResponse {
    @SerializedName(value = "message")
    @Expose
    var message: String? = null

    @SerializedName(value = "status")
    @Expose
    var status: Int = 0

    @SerializedName(value = "data")
    @Expose
    var data: ArrayList<ActivityGroupDetailDataModel> = ArrayList()
}
