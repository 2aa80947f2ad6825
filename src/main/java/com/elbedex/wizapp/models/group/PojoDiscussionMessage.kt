/*
 * Represents one discussion message with its author's name, picture and status. Gson fills it from
 * JSON by the annotated keys, and Parcelable lets it travel in an Android Bundle or Intent.
 * writeToParcel and CREATOR.createFromParcel must stay in step: the ten values are written and
 * read back in the same order and types, matched by position to the constructor parameters.
 */
package com.elbedex.wizapp.models.group

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PojoDiscussionMessage(
    @SerializedName(value = "discussion_id")
    @Expose
    var discussionId: Int = 0,

    @SerializedName(value = "group_id")
    @Expose
    var groupId: Int = 0,

    @SerializedName(value = "user_id")
    @Expose
    var userId: Int = 0,

    @SerializedName(value = "message")
    @Expose
    var message: String = "",

    @SerializedName(value = "created_at")
    @Expose
    var created_at: String = "",

    @SerializedName(value = "first_name")
    @Expose
    var firstName: String = "",

    @SerializedName(value = "last_name")
    @Expose
    var lastName: String = "",

    @SerializedName(value = "user_pic")
    @Expose
    var userPic: String = "",

    @SerializedName(value = "user_status")
    @Expose
    var userStatus: Int = 0,

    @SerializedName(value = "subscription_premium")
    @Expose
    var subscriptionPremium: Int = 0

) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PojoDiscussionMessage> = object : Parcelable.Creator<PojoDiscussionMessage> {
            // Reads by position: three ints, five strings, then two ints, matching writeToParcel;
            // the !! throws if any string comes back null.
            override fun createFromParcel(source: Parcel): PojoDiscussionMessage = PojoDiscussionMessage(
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readInt()
            )

            override fun newArray(size: Int): Array<PojoDiscussionMessage?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(discussionId)
        writeInt(groupId)
        writeInt(userId)
        writeString(message)
        writeString(created_at)
        writeString(firstName)
        writeString(lastName)
        writeString(userPic)
        writeInt(userStatus)
        writeInt(subscriptionPremium)
    }
}
