/*
 * Filter entry passed between Android components as a Parcelable. writeToParcel writes its five
 * properties in declaration order, and BeaconFilterCreator reads them back in that same order.
 */
package com.elbedex.wizapp.models.activity

import android.os.Parcel
import android.os.Parcelable

data class PojoBeaconFilter(
    var id: Int,
    var type: Int,
    var name: String,
    var selected: Boolean,
    var extra: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(type)
        dest.writeString(name)
        // selected travels as 1 or 0.
        dest.writeInt(if (selected) 1 else 0)
        dest.writeString(extra)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PojoBeaconFilter> = BeaconFilterCreator()
    }
}
