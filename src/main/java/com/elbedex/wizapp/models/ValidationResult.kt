/*
 * Gson target for a validation outcome: a nullable all-valid flag and a message, both null until
 * parsed.
 */
package com.elbedex.wizapp.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ValidationResult {
    @SerializedName("isAllValid")
    @Expose
    var isAllValid: Boolean? = null

    @SerializedName("message")
    @Expose
    var message: String? = null
}
