/*
 * Gson target for contact data: a count plus two user lists, contact_friends and
 * people_suggestion, each starting empty until parsed.
 */
package com.elbedex.wizapp.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ContactSuggestions {
    @SerializedName("contact_count")
    @Expose
    var contactCount: Int = 0

    @SerializedName("contact_friends")
    @Expose
    var contactFriends: ArrayList<UserSummary> = arrayListOf()

    @SerializedName("people_suggestion")
    @Expose
    var peopleSuggestions: ArrayList<UserSummary> = arrayListOf()
}
