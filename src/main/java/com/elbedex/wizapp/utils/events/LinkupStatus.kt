/*
 * Holds a linkup id and an integer status, read back through getters.
 */
package com.elbedex.wizapp.utils.events

class LinkupStatus(private val linkupId: Int, private val status: Int) {

    fun getLinkupId(): Int {
        return linkupId
    }

    fun getStatus(): Int {
        return status
    }
}
