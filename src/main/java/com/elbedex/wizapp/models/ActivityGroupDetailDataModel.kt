/*
 * Holds one group's detail record as Gson maps it from JSON, and makes it Parcelable so Android
 * components can pass it in a Bundle or Intent. writeToParcel flattens every constructor property
 * into the Parcel in declaration order, and CREATOR reads them back in that same order into the
 * primary constructor. The two nullable member lists are written as a presence flag, then a count,
 * then each element. The non-null repeat-time list is written as a count and then each element's
 * own parcel payload. The three trailing Booleans travel as ints.
 */
package com.elbedex.wizapp.models

import android.os.Parcel
import android.os.Parcelable
import com.elbedex.wizapp.models.activity.PojoLinkupRepeatTime
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ActivityGroupDetailDataModel(
        @Expose
        @SerializedName("group_id")
        var groupId: Int = 0,
        @Expose
        @SerializedName("group_name")
        var groupName: String? = "",
        @Expose
        @SerializedName("member_count")
        var member_count: Int = 0,
        @Expose
        @SerializedName("pending_count")
        var pending_count: Int = 0,
        @Expose
        @SerializedName("admin_name")
        var admin_name: String? = "",
        @Expose
        @SerializedName("admin_pic")
        var admin_pic: String? = "",
        @Expose
        @SerializedName("group_admin")
        var groupAdmin: Int = 0,
        @Expose
        @SerializedName("groups_members")
        var groupMembers: List<UserSummary>? = ArrayList(),
        @Expose
        @SerializedName("group_pending_members")
        var group_pending_members: List<UserSummary>? = ArrayList(),
        @Expose
        @SerializedName("group_pending_request")
        var groupPendingRequest: String? = "",
        @Expose
        @SerializedName("group_activity_id")
        var groupActivityId: String? = "",
        @Expose
        @SerializedName("group_location")
        var groupLocation: String? = null,
        @Expose
        @SerializedName("group_lat")
        var groupLat: String? = null,
        @Expose
        @SerializedName("group_long")
        var groupLong: String? = null,
        @Expose
        @SerializedName("group_type")
        var groupType: Int = 0,
        @Expose
        @SerializedName("group_image")
        var groupImage: String? = "",
        @Expose
        @SerializedName("group_description")
        var groupDescription: String? = "",
        @Expose
        @SerializedName("group_status")
        var groupStatus: Int = 0,
        @Expose
        @SerializedName("group_created_on")
        var groupCreatedOn: String? = "",
        @Expose
        @SerializedName("comment_count")
        var comment_count: String? = "",
        @Expose
        @SerializedName("group_activity_name")
        var group_activity_name: String? = null,
        @Expose
        @SerializedName("activity_name")
        var activityName: String? = null,
        @Expose
        @SerializedName("status")
        var status: Int = 0,
        @Expose
        @SerializedName("is_like")
        var is_liked: Int = 0,
        @Expose
        @SerializedName("likes")
        var likeCount: Int = 0,
        @Expose
        @SerializedName("group_activity_pic")
        var group_activity_pic: String? = "",
        @Expose
        @SerializedName("activity_pic")
        var activity_pic: String? = "",
        @Expose
        @SerializedName("group_city")
        var city: String? = "",
        @Expose
        @SerializedName("group_country")
        var country: String? = "",
        @Expose
        @SerializedName("group_repeat_type")
        var repeatType: Int = 0,
        @Expose
        @SerializedName("mute_status")
        var muteStatus: Int = 0,
        @Expose
        @SerializedName("group_online_type")
        var onlineType: Int = 0,
        @Expose
        @SerializedName("group_location_later")
        var locationLater: Int = 0,
        @Expose
        @SerializedName("group_show_location")
        var showLocation: Int = 0,
        @Expose
        @SerializedName("group_country_code")
        var countryCode: String = "",
        @Expose
        @SerializedName("group_online_link")
        var onlineLink: String? = "",
        @Expose
        @SerializedName("repeat_time")
        var repeatTime: ArrayList<PojoLinkupRepeatTime> = arrayListOf(),
        @Expose
        @SerializedName("group_image_thumbnail")
        var groupThumbnail: String? = "",
        @Expose
        @SerializedName("request_count")
        var requestCount: Int = 0,
        @Expose
        @SerializedName("group_gender")
        var gender: Int = 0,
        @Expose
        @SerializedName("group_age_group")
        var ageGroup: String = "0",
        @Expose
        @SerializedName("subscription_premium")
        var subscriptionPremium: Int = 0,
        @Expose
        @SerializedName("group_join_type")
        var joinType: Int = 0,
        @Expose
        @SerializedName("group_members_count")
        var groupMembersCount: Int = 0,
        @Expose
        @SerializedName("notification_created_at")
        var notificationCreatedAt: String? = null,
        @Expose
        @SerializedName("group_delete_left_days")
        var deleteLeftDays: Int = 0,

        @Expose
        @SerializedName("discussion_count")
        var discussionCount: Long = 0L,
        @Expose
        @SerializedName("group_members_history")
        var groupMembersHistory: String = "",
        @Expose
        @SerializedName("is_reported")
        var is_reported: Int = 0,

        var history: Boolean = false,
        var archive: Boolean = false
        , var isLiking: Boolean = false

) : Parcelable {

    // The write order must match the argument order in createFromParcel exactly. A Parcel has no
    // field names, so a value added, removed or moved on one side alone shifts every later read
    // onto the wrong value or type.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(groupId)
        dest.writeString(groupName)
        dest.writeInt(member_count)
        dest.writeInt(pending_count)
        dest.writeString(admin_name)
        dest.writeString(admin_pic)
        dest.writeInt(groupAdmin)
        // Writes a presence flag so that null and an empty list stay distinct. A null list writes
        // just 0. An empty list writes 1, 0 and reads back as an empty list. Two members write 1,
        // 2 and then two serialized objects.
        if (groupMembers == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(groupMembers!!.size)
            groupMembers!!.forEach { dest.writeSerializable(it) }
        }
        // Uses the same flag, count and elements scheme as groupMembers, and is read back by the
        // second list block in createFromParcel.
        if (group_pending_members == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(group_pending_members!!.size)
            group_pending_members!!.forEach { dest.writeSerializable(it) }
        }

        // writeString accepts null, and readString gives null back at the same position, so the
        // nullable String properties keep their nulls across the parcel.
        dest.writeString(groupPendingRequest)
        dest.writeString(groupActivityId)
        dest.writeString(groupLocation)
        dest.writeString(groupLat)
        dest.writeString(groupLong)

        dest.writeInt(groupType)
        dest.writeString(groupImage)
        dest.writeString(groupDescription)
        dest.writeInt(groupStatus)
        dest.writeString(groupCreatedOn)
        dest.writeString(comment_count)
        dest.writeString(group_activity_name)
        dest.writeString(activityName)
        dest.writeInt(status)

        dest.writeInt(is_liked)
        dest.writeInt(likeCount)
        dest.writeString(group_activity_pic)
        dest.writeString(activity_pic)
        dest.writeString(city)
        dest.writeString(country)
        dest.writeInt(repeatType)
        dest.writeInt(muteStatus)
        dest.writeInt(onlineType)
        dest.writeInt(locationLater)
        dest.writeInt(showLocation)
        dest.writeString(countryCode)
        dest.writeString(onlineLink)

        // repeatTime is non-null, so it gets no presence flag, only a count. Each entry writes its
        // own payload with the same flags, and createFromParcel reads it back through
        // PojoLinkupRepeatTime.CREATOR. Three entries produce the int 3 followed by three entry
        // payloads.
        dest.writeInt(repeatTime.size)
        repeatTime.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(groupThumbnail)
        dest.writeInt(requestCount)

        dest.writeInt(gender)
        dest.writeString(ageGroup)
        dest.writeInt(subscriptionPremium)
        dest.writeInt(joinType)
        dest.writeInt(groupMembersCount)
        dest.writeString(notificationCreatedAt)
        dest.writeInt(deleteLeftDays)
        // discussionCount is a Long, so it takes a writeLong here and a readLong at the matching
        // position.
        dest.writeLong(discussionCount)
        dest.writeString(groupMembersHistory)
        dest.writeInt(is_reported)

        // The Booleans are stored as 1 or 0. The reader maps any nonzero int to true.
        dest.writeInt(if (history) 1 else 0)
        dest.writeInt(if (archive) 1 else 0)
        dest.writeInt(if (isLiking) 1 else 0)
    }

    // A return of 0 declares that nothing written needs special handling, such as a file
    // descriptor.
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityGroupDetailDataModel> = object : Parcelable.Creator<ActivityGroupDetailDataModel> {
            // Kotlin evaluates constructor arguments left to right, so each read takes the next
            // value in writer order. The three readString()!! calls belong to the non-null
            // properties countryCode, ageGroup and groupMembersHistory. The writer never writes
            // null for these, but a mismatched stream would throw a NullPointerException at these
            // calls.
            override fun createFromParcel(parcel: Parcel): ActivityGroupDetailDataModel = ActivityGroupDetailDataModel(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),

                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    // a leading 0 marks a null list
                    if (parcel.readInt() == 0) null else arrayListOf<UserSummary>().apply {
                        // The if condition consumes the presence flag first. The range bound `0
                        // until parcel.readInt()` is evaluated once, so the count is read a single
                        // time and then that many Serializable objects follow. Each object is cast
                        // back to UserSummary, which also fits the Serializable parameter of
                        // writeSerializable.
                        for (i in 0 until parcel.readInt()) add(parcel.readSerializable() as UserSummary)
                    },
                    if (parcel.readInt() == 0) null else arrayListOf<UserSummary>().apply {
                        for (i in 0 until parcel.readInt()) add(parcel.readSerializable() as UserSummary)
                    },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),

                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString(),
                    arrayListOf<PojoLinkupRepeatTime>().apply {
                        // The count is read once as the loop bound. Each entry then consumes
                        // exactly what its writeToParcel wrote, leaving the Parcel positioned at
                        // groupThumbnail.
                        for (i in 0 until parcel.readInt()) {
                            add(PojoLinkupRepeatTime.CREATOR.createFromParcel(parcel))
                        }
                    },
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0)

            // Returns an array of nulls of the requested size, for the framework to fill when it
            // unparcels arrays of this type.
            override fun newArray(size: Int) = arrayOfNulls<ActivityGroupDetailDataModel?>(size)
        }
    }
}
