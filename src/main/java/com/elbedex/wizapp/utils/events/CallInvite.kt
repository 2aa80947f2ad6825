/*
 * Stores the data of one call invite; callers can read back only the call id, the channel name and
 * the type, each through its own getter.
 */
package com.elbedex.wizapp.utils.events

/**
 * Holds the details of a call invite
 */
class CallInvite(private val type: Int, private val callId: Int, private val name: String, private val pic: String, private val token: String, private val channelName: String, private val fid: String, private val unique_id: String) {

    fun getCallId(): Int {
        return callId
    }

    fun getChannelName(): String {
        return channelName
    }

    fun getType(): Int {
        return type
    }
}
