package com.elbedex.wizapp.utils.events

/**
 * Immutable linkup id with a raw Int mute status that is not checked.
 */
class MuteStatusEvent(private val linkupId: Int, private val muteStatus: Int) {

    fun getLinkupId(): Int {
        return linkupId
    }

    fun getMuteStatus(): Int {
        return muteStatus
    }
}
