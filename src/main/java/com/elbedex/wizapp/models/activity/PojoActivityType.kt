/*
 * Activity type record that Gson fills from the API and that moves between Android components as a
 * Parcelable. writeToParcel flattens the six properties in declaration order, and
 * ActivityTypeCreator, exposed as CREATOR, reads them back in that order, so the two must change
 * together.
 */
package com.elbedex.wizapp.models.activity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PojoActivityType(
    @SerializedName("reference_id")
    @Expose
    var referenceId: Int,
    @SerializedName("activity_type_image")
    @Expose
    var activityTypeImage: String,
    @SerializedName("activity_type_id")
    @Expose
    var activityTypeId: Int,
    @SerializedName("pagination_id")
    @Expose
    var paginationId: Int,
    @SerializedName("activity_type_name")
    @Expose
    var activityTypeName: String,
    var selected: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(referenceId)
        dest.writeString(activityTypeImage)
        dest.writeInt(activityTypeId)
        dest.writeInt(paginationId)
        dest.writeString(activityTypeName)
        // selected is written as 1 or 0, and the creator reads any non-zero int back as true.
        dest.writeInt(if (selected) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PojoActivityType> = ActivityTypeCreator()
    }
}
