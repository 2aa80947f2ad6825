/*
 * Rebuilds a PojoLinkupRepeatTime from a Parcel by reading four ints and then one string, the same
 * order that writeToParcel writes them.
 */
package com.elbedex.wizapp.models.activity

import android.os.Parcel
import android.os.Parcelable

class LinkupRepeatTimeCreator : Parcelable.Creator<PojoLinkupRepeatTime> {

    /**
     * Because of the !!, a null string in the parcel throws NullPointerException instead of
     * producing a null repeatTime.
     */
    override fun createFromParcel(source: Parcel): PojoLinkupRepeatTime {
        return PojoLinkupRepeatTime(
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString()!!
        )
    }

    override fun newArray(size: Int): Array<PojoLinkupRepeatTime?> {
        return arrayOfNulls(size)
    }
}
