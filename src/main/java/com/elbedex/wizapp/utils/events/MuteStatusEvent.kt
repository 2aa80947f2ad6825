/*
 * Read-only pair of a linkup id and an integer mute status.
 */
package com.elbedex.wizapp.utils.events

class MuteStatusEvent(val linkupId: Int, val muteStatus: Int)
