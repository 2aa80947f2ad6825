/*
 * Carries the result of a subscription check as parsed by Gson: a premium flag, a validity string,
 * the last purchase device, a product id and a receipt. As a Parcelable it writes int, string,
 * int, string, string, and createFromParcel reads the same sequence back into the constructor, so
 * both sides must change together.
 */
package com.elbedex.wizapp.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CheckSubscriptionResponse(
    @SerializedName("subscription_premium")
    @Expose
    var subscriptionPremium: Int = 0,

    @SerializedName("subscription_valid_up_to")
    @Expose
    var subscriptionValidUpTo: String = "",

    @SerializedName("last_purchase_device")
    @Expose
    var lastPurchaseDevice: Int = 0,

    @SerializedName("product_id")
    @Expose
    var productId: String = "",

    @SerializedName("receipt")
    @Expose
    var receipt: String = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CheckSubscriptionResponse> {

        /**
         * Each !! on readString relies on writeToParcel having stored the non-nullable String
         * properties, so no string slot is null while the order matches.
         */
        override fun createFromParcel(parcel: Parcel): CheckSubscriptionResponse {
            return CheckSubscriptionResponse(
                parcel.readInt(), parcel.readString()!!, parcel.readInt(),
                parcel.readString()!!, parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CheckSubscriptionResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(subscriptionPremium)
        parcel.writeString(subscriptionValidUpTo)
        parcel.writeInt(lastPurchaseDevice)
        parcel.writeString(productId)
        parcel.writeString(receipt)
    }
}
