/*
 * Read-only pair of a record id and an integer status.
 */
package com.elbedex.wizapp.utils.events

class RecordStatus(val id: Int, val status: Int)
