/*
 * Wraps a single integer count, fixed at construction.
 */
package com.elbedex.wizapp.utils.events

class CountValue(val count: Int)
