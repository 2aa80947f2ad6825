/*
 * Rebuilds a PojoLinkupActivity from a Parcel by reading values in exactly the sequence
 * PojoLinkupActivity.writeToParcel wrote them. It then hands them positionally to the data class
 * constructor. Two lists carry their own framing: the repeat times as a count plus inline items,
 * and the group names as a null marker, count and class-tagged items.
 */
package com.elbedex.wizapp.models.activity

import android.os.Parcel
import android.os.Parcelable
import com.elbedex.wizapp.models.LinkGroupNameModel
import java.util.ArrayList

class PojoLinkupActivityCreator : Parcelable.Creator<PojoLinkupActivity> {
    /**
     * Arguments go to the constructor by position, so their order must match the data class
     * parameters. Swapping two neighbours of the same type, such as two Ints, would still compile
     * but fill the wrong fields.
     */
    override fun createFromParcel(source: Parcel): PojoLinkupActivity {
        val linkupId = source.readInt()
        val linkupUserId = source.readInt()
        // The !! turns a null read into a NullPointerException, so these fields rely on the writer
        // never storing null for them.
        val linkupName = source.readString()!!
        val linkupLocation = source.readString()!!
        val linkupImage = source.readString()!!
        val linkupImageThumbnail = source.readString()!!
        val activityId = source.readInt()
        val allDay = source.readInt()
        val linkupStartTime = source.readString()!!
        val linkupEndTime = source.readString()!!
        val privatePublic = source.readString()!!
        val linkupCountry = source.readString()!!
        val linkupMembersCount = source.readInt()
        val linkupOnlineType = source.readInt()
        val linkupOnlineLink = source.readString()!!
        val linkupShowLocation = source.readInt()
        val linkupAgeGroup = source.readString()!!
        val linkuprepeatType = source.readInt()
        val linkupCreatedOn = source.readString()!!
        val activity_type = source.readInt()
        val activityName = source.readString()!!
        val activityPic = source.readString()!!
        // firstName, lastName and userPic may come back null and are passed on as is, matching
        // their nullable declarations.
        val firstName = source.readString()
        val lastName = source.readString()
        val userPic = source.readString()
        val userStatus = source.readInt()
        val status = source.readInt()
        val likes = source.readInt()
        val isLiked = source.readInt()
        val linkupSingleActivity = source.readInt()
        val linkupLat = source.readString()!!
        val linkupLong = source.readString()!!
        val linkupGender = source.readInt()
        val placeName = source.readString()!!
        // This count sizes the repeat-time list. Each entry is then rebuilt by
        // PojoLinkupRepeatTime's own creator, reading straight from the same Parcel, and a count
        // of 0 yields an empty list rather than null.
        val tempJobDatesCount = source.readInt()
        val repeatTime: ArrayList<PojoLinkupRepeatTime> = ArrayList(tempJobDatesCount)
        for (i in 0 until (tempJobDatesCount)) {
            repeatTime.add(PojoLinkupRepeatTime.CREATOR.createFromParcel(source))
        }
        val linkupTimeLater = source.readInt()
        val memberCount = source.readInt()
        val requestCount = source.readInt()
        val linkupGroupId = source.readInt()
        val muteStatus = source.readInt()
        val linkupJoinType = source.readInt()
        val linkupCustomName = source.readString()!!
        val notificationCreatedAt = source.readString()!!
        val linkupStatus = source.readInt()
        val linkupLocationLater = source.readInt()
        // The marker tells a null list from an empty one: a null list was written as the single
        // int 0, while an empty list was written as 1 then 0. Any nonzero marker is read as
        // present.
        val nullCheck = source.readInt()
        var linkGroupName: ArrayList<LinkGroupNameModel>? = null
        if (nullCheck == 0) {
            linkGroupName = null
        } else {
            val linkGroupNameCount = source.readInt()
            linkGroupName = ArrayList(linkGroupNameCount)
            for (i in 0 until (linkGroupNameCount)) {
                // The class loader of PojoLinkupActivity resolves the LinkGroupNameModel class
                // name that writeParcelable stored. The !! fails if an item reads back as null.
                linkGroupName.add(source.readParcelable<LinkGroupNameModel>(PojoLinkupActivity::class.java.classLoader)!!)
            }
        }
        val linkupType = source.readInt()
        val linkupCity = source.readString()
        val linkupCountryCode = source.readString()!!
        val subscriptionPremium = source.readInt()
        val history_status = source.readInt()
        val archive_status = source.readInt()
        val is_reported = source.readInt()
        // Each flag is true for any nonzero int, the inverse of the writer's 1/0 encoding.
        val isArchive = source.readInt() != 0
        val isHistory = source.readInt() != 0
        val isLiking = source.readInt() != 0
        return PojoLinkupActivity(linkupId, linkupUserId, linkupName, linkupLocation, linkupImage, linkupImageThumbnail,
                activityId, allDay, linkupStartTime, linkupEndTime, privatePublic, linkupCountry, linkupMembersCount,
                linkupOnlineType, linkupOnlineLink, linkupShowLocation, linkupAgeGroup, linkuprepeatType,
                linkupCreatedOn, activity_type, activityName, activityPic, firstName, lastName, userPic, userStatus,
                status, likes, isLiked, linkupSingleActivity, linkupLat, linkupLong, linkupGender,
                placeName, repeatTime, linkupTimeLater, memberCount, requestCount, linkupGroupId,
                muteStatus, linkupJoinType, linkupCustomName, notificationCreatedAt, linkupStatus,
                linkupLocationLater, linkGroupName, linkupType, linkupCity, linkupCountryCode, subscriptionPremium,
                history_status, archive_status, is_reported, isArchive, isHistory, isLiking)
    }

    /**
     * Supplies an array of the requested size for Parcelable array reads; every slot starts as
     * null.
     */
    override fun newArray(size: Int): Array<PojoLinkupActivity?> {
        return arrayOfNulls(size)
    }
}
