/*
 * Gson model of a response wrapping a message, a status code and a list of PojoDiscussionMessage
 * items; a missing data key leaves the list empty.
 */
package com.elbedex.wizapp.models.group

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class PojoDiscussionMessageResponse {
    @SerializedName(value = "message")
    @Expose
    var message: String? = null

    @SerializedName(value = "status")
    @Expose
    var status: Int = 0

    @SerializedName(value = "data")
    @Expose
    var data: ArrayList<PojoDiscussionMessage> = ArrayList()
}
