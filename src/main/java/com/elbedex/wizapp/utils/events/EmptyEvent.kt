/*
 * Declares no members, so a receiver can rely only on its type.
 */
package com.elbedex.wizapp.utils.events

class EmptyEvent {
}
