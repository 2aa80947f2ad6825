/*
 * Class built from an id, a value and a selected flag, which defaults to false.
 */
package com.elbedex.wizapp.models

class SelectableValue(id: Int,value: String, selected: Boolean = false)
