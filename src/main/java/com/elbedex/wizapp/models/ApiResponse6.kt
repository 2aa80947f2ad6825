/*
 * Holds a decoded API reply: a numeric status, a message and a ValidationResult payload, all null
 * until set.
 */
package com.elbedex.wizapp.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ApiResponse6 {
    @SerializedName("status")
    @Expose
    var status: Int? = null
    @SerializedName("message")
    @Expose
    var message: String? = null
    @SerializedName("data")
    @Expose
    var data: ValidationResult? = null
}
