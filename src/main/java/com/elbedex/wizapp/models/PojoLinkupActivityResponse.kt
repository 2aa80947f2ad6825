/*
 * Holds a linkup activity summary mapped from JSON keys through the Gson annotations. Its only
 * constructor takes a Parcel: property initializers run first, then the init block overwrites each
 * field with values read in the order writeToParcel writes them. The CREATOR companion hands each
 * incoming Parcel to that constructor.
 */
package com.elbedex.wizapp.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PojoLinkupActivityResponse (p: Parcel): Parcelable {

    @SerializedName("linkup_id")
    @Expose
    var linkupId = 0

    @SerializedName("activity_id")
    @Expose
    var activityId = 0

    @SerializedName("activity_pic")
    @Expose
    var activityPic = ""

    @SerializedName("linkup_city")
    @Expose
    var city = ""

    @SerializedName("activity_name")
    @Expose
    var activityName = ""

    @SerializedName("first_name")
    @Expose
    var firstName = ""

    @SerializedName("last_name")
    @Expose
    var lastName = ""


    /**
     * This runs after the property initializers above, so the read values replace the defaults.
     * Two Ints are read first, then five strings, matching writeToParcel.
     */
    init {
        linkupId = p.readInt()
        activityId = p.readInt()
        // The string template turns a null read into the text "null" instead of failing.
        activityPic = "${p.readString()}"
        city = "${p.readString()}"
        activityName = "${p.readString()}"
        firstName = "${p.readString()}"
        lastName = "${p.readString()}"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(linkupId)
        dest.writeInt(activityId)
        dest.writeString(activityPic)
        dest.writeString(city)
        dest.writeString(activityName)
        dest.writeString(firstName)
        dest.writeString(lastName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR lets it act as the Parcelable creator; it delegates straight to
     * the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<PojoLinkupActivityResponse> {
        override fun createFromParcel(parcel: Parcel): PojoLinkupActivityResponse {
           return PojoLinkupActivityResponse(parcel)
        }

        override fun newArray(size: Int): Array<PojoLinkupActivityResponse?> {
            return arrayOfNulls(size)
        }
    }

}
