/*
 * Wraps a Gson-parsed user listing response holding a status code, an optional message and a
 * mutable list of PojoUser. Parceling writes the status, the message and the list size, then hands
 * each user to PojoUser's own writeToParcel. createFromParcel mirrors that sequence.
 */
package com.elbedex.wizapp.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GetUsersListing(
    @SerializedName("status")
    @Expose
    var status:Int = 0,

    @SerializedName("message")
    @Expose
    var message:String? = "",

    @SerializedName("data")
    @Expose
    var data: MutableList<PojoUser> = ArrayList()
):Parcelable{


    companion object CREATOR : Parcelable.Creator<GetUsersListing> {

        override fun createFromParcel(parcel: Parcel): GetUsersListing {
            val status = parcel.readInt()
            // message is nullable here, so a null from readString passes through without !!.
            val message = parcel.readString()
            // users are written as a count followed by each user, without null markers
            val size = parcel.readInt()
            // Presizing with the count avoids regrowth. A count of 0 gives an empty list, and the
            // loop does not run.
            val list = ArrayList<PojoUser>(size)
            for (i in 0 until size) {
                list.add(PojoUser.CREATOR.createFromParcel(parcel))
            }
            return GetUsersListing(status, message, list)
        }

        override fun newArray(size: Int): Array<GetUsersListing?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(status)
        parcel.writeString(message)
        parcel.writeInt(data.size)
        for (user in data) {
            user.writeToParcel(parcel, flags)
        }
    }
}
