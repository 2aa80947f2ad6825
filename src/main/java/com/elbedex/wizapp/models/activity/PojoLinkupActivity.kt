/*
 * Maps one linkup record from JSON onto a Kotlin data class through Gson annotations, and flattens
 * that record into an Android Parcel so it can be passed between components. writeToParcel writes
 * every field in a fixed sequence, and PojoLinkupActivityCreator, exposed here as CREATOR, reads
 * them back in that same sequence to rebuild the object. The two sides share no schema besides
 * this order, so a field added, removed or moved in one must be changed identically in the other.
 * The last three Boolean flags have no annotations and are carried only through the Parcel path.
 */
package com.elbedex.wizapp.models.activity

import android.os.Parcel
import android.os.Parcelable
import com.elbedex.wizapp.models.LinkGroupNameModel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; Gson
 * can use it, and any key missing from the JSON keeps its default here, such as 0 for counts, an
 * empty string for text, null for lastName and 1 for linkupStatus.
 */
data class PojoLinkupActivity(
        @Expose
        @SerializedName("linkup_id")
        var linkupId: Int = 0,
        @Expose
        @SerializedName("linkup_user_id")
        var linkupUserId: Int = 0,
        @Expose
        @SerializedName("linkup_name")
        var linkupName: String = "",
        @Expose
        @SerializedName("linkup_location")
        var linkupLocation: String = "",
        @Expose
        @SerializedName("linkup_image")
        var linkupImage: String = "",
        @Expose
        @SerializedName("linkup_image_thumbnail")
        var linkupImageThumbnail: String = "",
        @Expose
        @SerializedName("activity_id")
        var activityId: Int = 0,
        @Expose
        @SerializedName("all_day")
        var allDay: Int = 0,
        @Expose
        @SerializedName("linkup_start_time")
        var linkupStartTime: String = "",
        @Expose
        @SerializedName("linkup_end_time")
        var linkupEndTime: String = "",
        @Expose
        @SerializedName("private_public")
        var privatePublic: String = "",
        @Expose
        @SerializedName("linkup_country")
        var linkupCountry: String = "",
        @Expose
        @SerializedName("linkup_members_count")
        var linkupMembersCount: Int = 0,
        @Expose
        @SerializedName("linkup_online_type")
        var linkupOnlineType: Int = 0,
        @Expose
        @SerializedName("linkup_online_link")
        var linkupOnlineLink: String = "",
        @Expose
        @SerializedName("linkup_show_location")
        var linkupShowLocation: Int = 0,
        @Expose
        @SerializedName("linkup_age_group")
        var linkupAgeGroup: String = "",
        @Expose
        @SerializedName("linkup_repeat_type")
        var linkuprepeatType: Int = 0,
        @Expose
        @SerializedName("linkup_created_on")
        var linkupCreatedOn: String = "",
        @Expose
        @SerializedName("activity_type")
        var activity_type: Int = 0,
        @Expose
        @SerializedName("activity_name")
        var activityName: String = "",
        @Expose
        @SerializedName("activity_pic")
        var activityPic: String = "",
        @Expose
        @SerializedName("first_name")
        var firstName: String? = "",
        @Expose
        @SerializedName("last_name")
        var lastName: String? = null,
        @Expose
        @SerializedName("user_pic")
        var userPic: String? = "",
        @Expose
        @SerializedName("user_status")
        var userStatus: Int = 0,
        @Expose
        @SerializedName("status")
        var status: Int = 0,
        @Expose
        @SerializedName("likes")
        var likes: Int = 0,
        @Expose
        @SerializedName("is_like")
        var isLiked: Int = 0,
        @Expose
        @SerializedName("linkup_single_activity")
        var linkupSingleActivity: Int = 0,
        @Expose
        @SerializedName("linkup_lat")
        var linkupLat: String = "",
        @Expose
        @SerializedName("linkup_long")
        var linkupLong: String = "",
        @Expose
        @SerializedName("linkup_gender")
        var linkupGender: Int = 0,
        @Expose
        @SerializedName("place_name")
        var placeName: String = "",
        @Expose
        @SerializedName("repeat_time")
        var repeatTime: ArrayList<PojoLinkupRepeatTime> = ArrayList(),
        @Expose
        @SerializedName("linkup_time_later")
        var linkupTimeLater: Int = 0,
        @Expose
        @SerializedName("member_count")
        var memberCount: Int = 0,
        @Expose
        @SerializedName("request_count")
        var requestCount: Int = 0,
        @Expose
        @SerializedName("link_group_id")
        var linkupGroupId: Int = 0,
        @Expose
        @SerializedName("mute_status")
        var muteStatus: Int = 0,
        @Expose
        @SerializedName("linkup_join_type")
        var linkupJoinType: Int = 0,
        @Expose
        @SerializedName("linkup_custom_name")
        var linkupCustomName: String = "",
        @Expose
        @SerializedName("notification_created_at")
        var notificationCreatedAt: String = "",
        @Expose
        @SerializedName("linkup_status")
        var linkupStatus: Int = 1,
        @Expose
        @SerializedName("linkup_location_later")
        var linkupLocationLater: Int = 0,
        @Expose
        @SerializedName("link_group_name")
        var linkGroupName: ArrayList<LinkGroupNameModel>? = ArrayList(),
        @Expose
        @SerializedName("linkup_type")
        var linkupType: Int = 0,
        @Expose
        @SerializedName("linkup_city")
        var linkupCity: String? = "",
        @Expose
        @SerializedName("linkup_country_code")
        var linkupCountryCode: String = "",
        @Expose
        @SerializedName("subscription_premium")
        var subscriptionPremium: Int = 0,
        @Expose
        @SerializedName("history_status")
        var history_status: Int = 0,
        @Expose
        @SerializedName("archive_status")
        var archive_status: Int = 0,
        @Expose
        @SerializedName("is_reported")
        var is_reported: Int = 0,
        var isArchive: Boolean = false,
        var isHistory: Boolean = false,
        var isLiking: Boolean = false
) : Parcelable {
    // No file descriptors are written, so no content flags are reported.
    override fun describeContents(): Int = 0
    // The write order is the wire format: createFromParcel reads values positionally, so one call
    // out of step shifts every later value into the wrong field, or the wrong type.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(linkupId)
            writeInt(linkupUserId)
            // The reader asserts these non-null String fields with !!, so each must hold a value,
            // even an empty one, at write time or reading fails.
            writeString(linkupName)
            writeString(linkupLocation)
            writeString(linkupImage)
            writeString(linkupImageThumbnail)
            writeInt(activityId)
            writeInt(allDay)
            writeString(linkupStartTime)
            writeString(linkupEndTime)
            writeString(privatePublic)
            writeString(linkupCountry)
            writeInt(linkupMembersCount)
            writeInt(linkupOnlineType)
            writeString(linkupOnlineLink)
            writeInt(linkupShowLocation)
            writeString(linkupAgeGroup)
            writeInt(linkuprepeatType)
            writeString(linkupCreatedOn)
            writeInt(activity_type)
            writeString(activityName)
            writeString(activityPic)
            // These three are nullable; Parcel.writeString accepts null, and the reader takes them
            // back without asserting.
            writeString(firstName)
            writeString(lastName)
            writeString(userPic)
            writeInt(userStatus)
            writeInt(status)
            writeInt(likes)
            writeInt(isLiked)
            writeInt(linkupSingleActivity)
            writeString(linkupLat)
            writeString(linkupLong)
            writeInt(linkupGender)
            writeString(placeName)
            // The repeat list goes out as a count followed by each item's own fields. For two
            // entries that is the int 2 and then two item payloads. No class name is written, so
            // the reader must call PojoLinkupRepeatTime.CREATOR directly, and an empty list writes
            // just 0.
            writeInt(repeatTime.size)
            for (i in 0 until (repeatTime.size)) {
                repeatTime[i].writeToParcel(dest, flags)
            }
            writeInt(linkupTimeLater)
            writeInt(memberCount)
            writeInt(requestCount)
            writeInt(linkupGroupId)
            writeInt(muteStatus)
            writeInt(linkupJoinType)
            writeString(linkupCustomName)
            writeString(notificationCreatedAt)
            writeInt(linkupStatus)
            writeInt(linkupLocationLater)
            // 0 marks a null list, 1 a present one followed by its size and items
            if (linkGroupName == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(linkGroupName!!.size)
                for (i in 0 until (linkGroupName!!.size)) {
                    // writeParcelable stores the item's class name ahead of its data, which is why
                    // the reader passes a class loader to readParcelable for these items.
                    writeParcelable(linkGroupName!![i], flags)
                }
            }
            writeInt(linkupType)
            writeString(linkupCity)
            writeString(linkupCountryCode)
            writeInt(subscriptionPremium)
            writeInt(history_status)
            writeInt(archive_status)
            writeInt(is_reported)
            // Booleans travel as ints: true becomes 1 and false becomes 0, and the reader treats
            // any nonzero value as true.
            writeInt(if (isArchive) 1 else 0)
            writeInt(if (isHistory) 1 else 0)
            writeInt(if (isLiking) 1 else 0)
        }
    }

    companion object {
        @field:JvmField
        val CREATOR: Parcelable.Creator<PojoLinkupActivity> = PojoLinkupActivityCreator()
    }
}
