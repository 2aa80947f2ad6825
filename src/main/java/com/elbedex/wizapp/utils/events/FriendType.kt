/*
 * Pairs an integer type with a friend id; getType returns the type.
 */
package com.elbedex.wizapp.utils.events

class FriendType(private val type: Int, private val friendId: Int) {
    fun getType(): Int {
        return type
    }
}
