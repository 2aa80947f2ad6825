/*
 * Member entry that Gson fills from JSON and that is Parcelable, so it can travel between Android
 * components. writeToParcel and CREATOR handle all thirteen constructor properties in the same
 * order, because Parcel reads are positional. The two unannotated Booleans, selected and
 * showActionLoader, are carried in the parcel too.
 */
package com.elbedex.wizapp.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PojoMemberRequest(
    @SerializedName("user_id") @Expose var userId: Int = 0,
    @SerializedName("first_name") @Expose var firstName: String = "",
    @SerializedName("last_name") @Expose var lastName: String = "",
    @SerializedName("user_pic") @Expose var userPic: String = "",
    @SerializedName("user_status") @Expose var userStatus: Int = 0,
    @SerializedName("is_block") @Expose var block: Int = 0,
    @SerializedName("subscription_premium") @Expose var subscriptionPremium: Int = 0,
    @SerializedName("dob") @Expose var dob: String = "",
    @SerializedName("age_visibility") @Expose var ageVisibility: Int = 0,
    @SerializedName("friend") @Expose var friend: Int = 0,
    @SerializedName("friend_request_id") @Expose var friendRequestId: Int = 0,
    var selected: Boolean = false,
    var showActionLoader: Boolean = false
) : Parcelable {

    /**
     * Writes in constructor order. Any added property must be written here and read in CREATOR at
     * the same position, or every later value shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(userPic)
        parcel.writeInt(userStatus)
        parcel.writeInt(block)
        parcel.writeInt(subscriptionPremium)
        parcel.writeString(dob)
        parcel.writeInt(ageVisibility)
        parcel.writeInt(friend)
        parcel.writeInt(friendRequestId)
        // Booleans go out as ints, 1 for true and 0 for false; CREATOR reads any non-zero int back
        // as true.
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeInt(if (showActionLoader) 1 else 0)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PojoMemberRequest> {
            // Reads values in exactly the order writeToParcel wrote them. The !! assertions hold
            // because only the non-null String properties were written to those slots.
            override fun createFromParcel(parcel: Parcel): PojoMemberRequest {
                return PojoMemberRequest(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            // Returns a null-filled array of the requested size for the framework to fill.
            override fun newArray(size: Int): Array<PojoMemberRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
