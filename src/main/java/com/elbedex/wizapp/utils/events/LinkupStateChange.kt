package com.elbedex.wizapp.utils.events

/**
 * Same shape as LinkupStatus, but a distinct type so receivers handle them separately.
 */
class LinkupStateChange(private val linkupId: Int, private val status: Int) {

    fun getLinkupId(): Int {
        return linkupId
    }

    fun getStatus(): Int {
        return status
    }
}
