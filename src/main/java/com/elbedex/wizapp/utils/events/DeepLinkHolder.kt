/*
 * Wraps one deep link string, read back through getDeeplink.
 */
package com.elbedex.wizapp.utils.events

class DeepLinkHolder(private val deeplink: String) {

    fun getDeeplink(): String {
        return deeplink
    }
}
