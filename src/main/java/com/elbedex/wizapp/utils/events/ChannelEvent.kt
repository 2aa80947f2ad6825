/*
 * Holds an event name, a channel name and a call id, set once at construction.
 */
package com.elbedex.wizapp.utils.events

class ChannelEvent(private val eventName: String, private  val channelName: String, private val callId: Int) {

    fun getChannelName(): String {
        return channelName
    }
    fun getEventName(): String {
        return eventName
    }
}
