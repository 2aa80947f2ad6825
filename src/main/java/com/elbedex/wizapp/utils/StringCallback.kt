/*
 * Callback that hands a single String result back to its caller.
 */
package com.elbedex.wizapp.utils

interface StringCallback {
    fun onResult(result: String)
}
