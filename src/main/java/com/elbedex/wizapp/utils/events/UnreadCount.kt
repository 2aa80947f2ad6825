package com.elbedex.wizapp.utils.events

/**
 * Immutable count. Any Int is accepted, including zero or negative values.
 */
class UnreadCount(private val count: Int) {

    fun getCount(): Int {
        return count
    }
}
