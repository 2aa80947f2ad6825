/*
 * Holds one chat request as parsed by Gson from the JSON keys named in @SerializedName, along with
 * the requesting user's profile fields and the block and report flags. The record is passed
 * between Android components as a Parcelable. writeToParcel writes all fifteen properties as ints
 * and strings in declaration order, and CREATOR.createFromParcel reads them back in exactly that
 * order through the primary constructor. Adding, removing or reordering a field means changing
 * both methods together, or values shift into the wrong properties.
 */
package com.elbedex.wizapp.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ChatRequestModel(
    @SerializedName("request_id")
    @Expose
    var requestId: Int = 0,

    @SerializedName("user_id")
    @Expose
    var userId: Int = 0,

    @SerializedName("friend_id")
    @Expose
    var friendId: Int = 0,

    @SerializedName("conversation_id")
    @Expose
    var conversationId: Int = 0,

    @SerializedName("chat_request_status")
    @Expose
    var requestStatus: Int = 0,

    @SerializedName("created_at")
    @Expose
    var createdAt: String = "",

    @SerializedName("first_name")
    @Expose
    var firstName: String = "",

    @SerializedName("last_name")
    @Expose
    var lastName: String = "",

    @SerializedName("user_pic")
    @Expose
    var userPic: String = "",

    @SerializedName("user_status")
    @Expose
    var userStatus: Int = 0,

    @SerializedName("subscription_premium")
    @Expose
    var subscriptionPremium: Int = 0,

    @SerializedName("friend_status")
    @Expose
    var friendStatus: Int = 0,

    @SerializedName("blocked_you")
    @Expose
    var blockedYou: Int = 0,

    @SerializedName("block_by_you")
    @Expose
    var blockedByYou: Int = 0,

    @SerializedName("is_reported")
    @Expose
    var is_reported: Int = 0

):Parcelable {

    companion object CREATOR : Parcelable.Creator<ChatRequestModel> {
        override fun createFromParcel(parcel: Parcel): ChatRequestModel {
            // The arguments are positional: five ints, then four strings, then six ints. They land
            // in the right constructor parameters only because this read order matches
            // writeToParcel. The !! assumes each string slot was written non-null, which holds
            // because those properties are non-nullable String.
            return ChatRequestModel(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ChatRequestModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(requestId)
        parcel.writeInt(userId)
        parcel.writeInt(friendId)
        parcel.writeInt(conversationId)
        parcel.writeInt(requestStatus)
        parcel.writeString(createdAt)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(userPic)
        parcel.writeInt(userStatus)
        parcel.writeInt(subscriptionPremium)
        parcel.writeInt(friendStatus)
        parcel.writeInt(blockedYou)
        parcel.writeInt(blockedByYou)
        parcel.writeInt(is_reported)
    }
}
