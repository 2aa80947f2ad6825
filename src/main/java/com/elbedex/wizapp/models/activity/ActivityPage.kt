/*
 * One page of activities: records holds the returned entries, while totalCount is read from
 * "total_count" and is not derived from records.size.
 */
package com.elbedex.wizapp.models.activity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ActivityPage {
    @SerializedName("total_count")
    @Expose
    var totalCount: Int = 0
    @SerializedName("records")
    @Expose
    var records: ArrayList<PojoLinkupActivity> = ArrayList<PojoLinkupActivity>()
}
