/*
 * Gson target for a chat request reply, holding a count and the request list; both start at zero
 * or empty.
 */
package com.elbedex.wizapp.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChatRequestList {
    @SerializedName("chat_request_count")
    @Expose
    var chatRequestCount: Int = 0

    @SerializedName("chat_request")
    @Expose
    var chatRequests: ArrayList<ChatRequestModel> = arrayListOf()
}
