/*
 * Read-only pair of an item id and an integer status.
 */
package com.elbedex.wizapp.utils.events

class ItemStatus(val id: Int, val status: Int)
