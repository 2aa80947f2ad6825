/*
 * Its constructor accepts a linkup id; it declares no properties or methods.
 */
package com.elbedex.wizapp.utils.events

class LinkupIdHolder(linkupId: Int) {
}
