/*
 * Rebuilds a PojoActivityType from a Parcel by reading six values in the same order writeToParcel
 * writes them. The last int becomes selected, which is true for any non-zero value.
 */
package com.elbedex.wizapp.models.activity

import android.os.Parcel
import android.os.Parcelable

class ActivityTypeCreator : Parcelable.Creator<PojoActivityType> {
    override fun createFromParcel(source: Parcel) = PojoActivityType(
        source.readInt(),
        source.readString()!!,
        source.readInt(),
        source.readInt(),
        source.readString()!!,
        source.readInt() != 0
    )

    override fun newArray(size: Int): Array<PojoActivityType?> = arrayOfNulls(size)
}
