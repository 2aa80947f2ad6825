package com.elbedex.wizapp.utils.events

import com.elbedex.wizapp.models.ActivityGroupDetailDataModel

/**
 * Immutable. Keeps the group id separate from the non-null group details.
 */
class GroupDetailEvent(private val groupId: Int, private val groupDetails: ActivityGroupDetailDataModel) {

    fun getGroupId(): Int {
        return groupId
    }

    fun getGroupDetails(): ActivityGroupDetailDataModel {
        return groupDetails
    }
}
