/*
 * Wraps a single unread count value, fixed when the object is built.
 */
package com.elbedex.wizapp.utils.events

class UnreadCount(val count: Int)
