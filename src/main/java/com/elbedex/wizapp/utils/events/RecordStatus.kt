package com.elbedex.wizapp.utils.events

/**
 * Same shape as ItemStatus. Being a separate type keeps the two apart.
 */
class RecordStatus(private val id: Int, private val status: Int) {

    fun getId(): Int {
        return id
    }

    fun getStatus(): Int {
        return status
    }
}
