/*
 * Gson-mapped envelope whose data wraps an ActivityPage. Because data starts as an empty page,
 * data.records is an empty list when the key is absent.
 */
package com.elbedex.wizapp.models.activity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ActivityResponse {
    @SerializedName("message")
    @Expose
    var message: String? = null
    @SerializedName("status")
    @Expose
    var status: Int = 0

    @SerializedName("data")
    @Expose
    var data: ActivityPage = ActivityPage()
}
