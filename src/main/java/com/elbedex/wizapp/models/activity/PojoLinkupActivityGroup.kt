/*
 * Gson model for one activity type's block of linkup activities. Each annotated field maps a
 * snake_case JSON key. Each field also starts with a default, so a missing key leaves 0, an empty
 * string or an empty list.
 */
package com.elbedex.wizapp.models.activity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class PojoLinkupActivityGroup {
    var seeMoreClickable = true

    @SerializedName(value = "activity_type_id")
    @Expose
    var activityTypeId: Int = 0

    @SerializedName(value = "pagination_id")
    @Expose
    var paginationId: Int = 0

    @SerializedName(value = "reference_id")
    @Expose
    var referenceId: Int = 0

    @SerializedName(value = "total_count")
    @Expose
    var totalCount: Int = 0

    @SerializedName(value = "activity_type_image")
    @Expose
    var activityTypeImage: String = ""

    @SerializedName(value = "activity_type_name")
    @Expose
    var activityTypeName: String = ""

    @SerializedName(value = "activities")
    @Expose
    var activities: ArrayList<PojoLinkupActivity> = ArrayList()
}
