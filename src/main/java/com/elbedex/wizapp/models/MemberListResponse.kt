/*
 * Gson target for a list of member entries plus the total_count value from the reply.
 */
package com.elbedex.wizapp.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MemberListResponse {
    @Expose @SerializedName("users") var users: ArrayList<PojoMemberRequest> = arrayListOf()
    @SerializedName("total_count")
    @Expose
    var totalCount: Int = 0
}
