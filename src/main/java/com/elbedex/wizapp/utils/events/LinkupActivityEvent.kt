package com.elbedex.wizapp.utils.events

import com.elbedex.wizapp.models.activity.PojoLinkupActivity

/**
 * Immutable. Ties non-null activity details to their linkup id.
 */
class LinkupActivityEvent(private val linkupId: Int, private val activityDetails: PojoLinkupActivity) {


    fun getActivityDetails(): PojoLinkupActivity {
        return activityDetails
    }

    fun getLinkupId(): Int {
        return linkupId
    }

}
