/*
 * Pairs a group id with that group's detail model, both read-only.
 */
package com.elbedex.wizapp.utils.events

import com.elbedex.wizapp.models.ActivityGroupDetailDataModel

class GroupDetailEvent(val groupId: Int, val groupDetails: ActivityGroupDetailDataModel)
