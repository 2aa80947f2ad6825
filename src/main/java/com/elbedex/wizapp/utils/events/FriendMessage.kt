/*
 * Pairs a message string with a friend id, both read back through getters.
 */
package com.elbedex.wizapp.utils.events

class FriendMessage(private val message: String, private val friendId: Int) {

    fun getFriendId(): Int {
        return friendId
    }

    fun getMessage(): String {
        return message
    }

}
