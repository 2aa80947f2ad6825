/*
 * Gson-mapped list reply that carries a message, status, total_count and the activities themselves
 * at the top level under data, unlike ActivityResponse, which nests them in an ActivityPage.
 */
package com.elbedex.wizapp.models.activity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ActivityListResponse2 {
    @SerializedName("message")
    @Expose
    var message: String? = null
    @SerializedName("status")
    @Expose
    var status: Int = 0
    @SerializedName("total_count")
    @Expose
    var totalCount: Int = 0
    @SerializedName("data")
    @Expose
    var data: ArrayList<PojoLinkupActivity> = ArrayList<PojoLinkupActivity>()
}
