/*
 * Rebuilds a PojoBeaconFilter from a Parcel in the order writeToParcel uses: id, type, name, then
 * selected as an int compared with zero, then extra.
 */
package com.elbedex.wizapp.models.activity

import android.os.Parcel
import android.os.Parcelable

class BeaconFilterCreator : Parcelable.Creator<PojoBeaconFilter> {
    override fun createFromParcel(source: Parcel) = PojoBeaconFilter(
        source.readInt(),
        source.readInt(),
        source.readString()!!,
        source.readInt() != 0,
        source.readString()!!
    )

    override fun newArray(size: Int): Array<PojoBeaconFilter?> = arrayOfNulls(size)
}
