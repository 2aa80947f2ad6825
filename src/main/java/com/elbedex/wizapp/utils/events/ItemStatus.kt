package com.elbedex.wizapp.utils.events

/**
 * Immutable id and status pair. The status is a raw Int that is not range-checked.
 */
class ItemStatus(private val id: Int, private val status: Int) {
    fun getId(): Int {
        return id
    }

    fun getStatus(): Int {
        return status
    }
}
