/*
 * Repeat schedule entry that Gson maps from the repeat_* and linkup_id keys and that is passed
 * between components as a Parcelable. writeToParcel and LinkupRepeatTimeCreator share the same
 * order: four ints, then repeatTime.
 */
package com.elbedex.wizapp.models.activity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PojoLinkupRepeatTime(
    @SerializedName("repeat_id")
    @Expose
    var repeatId: Int = 0,
    @SerializedName("linkup_id")
    @Expose
    var linkupId: Int = 0,
    @SerializedName("repeat_week")
    @Expose
    var repeatWeek: Int = 0,
    @SerializedName("repeat_day")
    @Expose
    var repeatDay: Int = 0,
    @SerializedName("repeat_time")
    @Expose
    var repeatTime: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(repeatId)
        dest.writeInt(linkupId)
        dest.writeInt(repeatWeek)
        dest.writeInt(repeatDay)
        // Written last, after the four ints, which matches where LinkupRepeatTimeCreator reads its
        // single string.
        dest.writeString(repeatTime)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PojoLinkupRepeatTime> = LinkupRepeatTimeCreator()
    }
}
