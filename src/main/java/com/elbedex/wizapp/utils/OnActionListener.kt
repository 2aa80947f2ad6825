/*
 * Callback with no arguments and no result, run when some action happens.
 */
package com.elbedex.wizapp.utils

interface OnActionListener {
    fun onAction()
}
