/*
 * Pairs an event name with a flag, both read back through getters.
 */
package com.elbedex.wizapp.utils.events

class ChangeEvent(private val eventName: String, private val hasChanged: Boolean) {

    fun getEventName(): String {
        return eventName
    }

    fun hasChanged(): Boolean {
        return hasChanged
    }
}
