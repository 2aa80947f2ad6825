/*
 * Carries an event name plus one of several optional payloads. Each secondary constructor first
 * runs the primary one, then fills only its own fields, so the rest keep their defaults of 0, null
 * or an empty list. The public fields have private setters, so they are fixed once the object is
 * built.
 */
package com.elbedex.wizapp.utils.events

import com.elbedex.wizapp.models.ActivityGroupDetailDataModel
import com.elbedex.wizapp.models.PhotoItem
import com.elbedex.wizapp.models.PojoBadgeCount

class AnalyticsEvent(val eventName: String) {
    var groupId = 0
        private set
    var groupInfo: ActivityGroupDetailDataModel? = null
        private set
    var userId = 0
        private set
    var images: List<PhotoItem> = arrayListOf()
        private set
    var value1 = 0
        private set
    var value2 = 0
        private set
    var value3 = 0
        private set
    /**
     * Stays uninitialized unless the badge constructor or setBadgeInfo runs; reading it before
     * then throws UninitializedPropertyAccessException.
     */
    private lateinit var badgeInfo: PojoBadgeCount
    private var status: Int = 0

    constructor(eventName: String, groupId: Int): this(eventName) {
        this.groupId = groupId
    }

    /**
     * The first Int goes into userId, not groupId; the other three fill value1 to value3 in order.
     */
    constructor(eventName: String, _id: Int, value_1: Int, value_2: Int, value_3: Int): this(eventName) {
        userId = _id
        value1 = value_1
        value2 = value_2
        value3 = value_3
    }

    constructor(eventName: String, groupInfo: ActivityGroupDetailDataModel?): this(eventName) {
        this.groupInfo = groupInfo
    }

    constructor(eventName: String, badgeInfo: PojoBadgeCount): this(eventName) {
        setBadgeInfo(badgeInfo)
    }

    constructor(eventName: String, userId: Int, images: List<PhotoItem>): this(eventName) {
        this.userId = userId
        this.images = images
    }

    fun setBadgeInfo(info: PojoBadgeCount) {
        badgeInfo = info
    }

    fun setStatus(status: Int) {
        this.status = status
    }

}
