/*
 * Read-only pair of a linkup id and an integer status.
 */
package com.elbedex.wizapp.utils.events

class LinkupStateChange(val linkupId: Int, val status: Int)
