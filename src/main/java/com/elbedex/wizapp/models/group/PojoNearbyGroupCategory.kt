/*
 * Gson model of one activity type's bucket of nearby groups, used as an element of the dashboard's
 * nearbyGroups. It matches PojoLinkupActivityGroup field for field, except that its list, keyed
 * groups, holds group detail records.
 */
package com.elbedex.wizapp.models.group

import com.elbedex.wizapp.models.ActivityGroupDetailDataModel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class PojoNearbyGroupCategory {
    /**
     * No JSON annotations, unlike the other fields; starts true.
     */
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

    @SerializedName(value = "groups")
    @Expose
    var groups: ArrayList<ActivityGroupDetailDataModel> = ArrayList()
}
