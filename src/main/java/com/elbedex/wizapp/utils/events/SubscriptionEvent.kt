/*
 * Pairs an event name with a subscription flag, both read back through getters.
 */
package com.elbedex.wizapp.utils.events

class SubscriptionEvent(private val eventName: String, private val isSubscribed: Boolean) {

    fun getEventName(): String {
        return eventName
    }

    fun isSubscribed(): Boolean {
        return isSubscribed
    }
}
