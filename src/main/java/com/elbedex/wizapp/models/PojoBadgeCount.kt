/*
 * Holds the badge counters and two id strings that Gson fills from the JSON keys in the
 * annotations, and passes them between Android components as a Parcelable. writeToParcel writes
 * the seven Long counters and then the two strings in a fixed order. BadgeCountCreator reads them
 * back in that same order and passes them to the constructor by position. Adding, removing or
 * reordering a field therefore means changing the constructor, writeToParcel and createFromParcel
 * together.
 */
package com.elbedex.wizapp.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PojoBadgeCount (
        @SerializedName("notification_count")
        @Expose
        var notificationCount: Long = 0,

        @SerializedName("friend_request_count")
        @Expose
        var friendRequestCount: Long = 0,

        @SerializedName("group_activity_request_count")
        @Expose
        var groupsCount: Long = 0,

        @SerializedName("linkup_activity_request_count")
        @Expose
        var activityCount: Long = 0,

        @SerializedName("unread_message_count")
        @Expose
        var unreadMessageCount: Long = 0,

        @SerializedName("group_invitation_count")
        @Expose
        var groupInvitationCount: Long = 0,

        @SerializedName("activity_invitation_count")
        @Expose
        var activityInvitationCount: Long = 0,

        @SerializedName("chat_request_ids")
        @Expose
        var chatRequestIds: String = "",

        @SerializedName("message_user_ids")
        @Expose
        var messageUserIds: String = ""

    ) : Parcelable {


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PojoBadgeCount> = BadgeCountCreator()

        private class BadgeCountCreator : Parcelable.Creator<PojoBadgeCount> {
            override fun createFromParcel(p: Parcel): PojoBadgeCount {
                // Arguments are positional, so the first read fills notificationCount and the last
                // fills messageUserIds, matching writeToParcel. The !! throws a
                // NullPointerException if either string slot in the parcel holds null.
                return PojoBadgeCount(
                    p.readLong(),
                    p.readLong(),
                    p.readLong(),
                    p.readLong(),
                    p.readLong(),
                    p.readLong(),
                    p.readLong(),
                    p.readString()!!,
                    p.readString()!!
                )
            }

            override fun newArray(size: Int): Array<PojoBadgeCount?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns 0 because the written values hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }


    /**
     * The seven Longs must come before the two strings because createFromParcel reads them in
     * exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(notificationCount)
        out.writeLong(friendRequestCount)
        out.writeLong(groupsCount)
        out.writeLong(activityCount)
        out.writeLong(unreadMessageCount)
        out.writeLong(groupInvitationCount)
        out.writeLong(activityInvitationCount)
        out.writeString(chatRequestIds)
        out.writeString(messageUserIds)
    }
}
