/*
 * Basic user record that Gson fills from JSON and that is Parcelable for passing between Android
 * components. writeToParcel and CREATOR move an int, three strings and an int. Both must keep that
 * order, because Parcel reads are positional.
 */
package com.elbedex.wizapp.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PojoUser(
    @SerializedName("user_id") @Expose var id: Int = 0,
    @SerializedName("first_name") @Expose var first_name: String = "",
    @SerializedName("last_name") @Expose var last_name: String = "",
    @SerializedName("user_pic") @Expose var user_pic: String = "",
    @SerializedName("user_status") @Expose var user_status: Int = 0,
) : Parcelable {

    /**
     * This write order defines the parcel layout that createFromParcel reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(first_name)
        parcel.writeString(last_name)
        parcel.writeString(user_pic)
        parcel.writeInt(user_status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PojoUser> {
            // Reads in writeToParcel order; !! holds because the String properties are non-null
            // when written.
            override fun createFromParcel(parcel: Parcel): PojoUser {
                return PojoUser(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt()
                )
            }

            // Returns a null-filled array of the given size.
            override fun newArray(size: Int): Array<PojoUser?> {
                return arrayOfNulls(size)
            }
        }
    }
}
