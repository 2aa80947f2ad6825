/*
 * Wraps a parsed reply's status, message and loosely typed data payload.
 */
package com.elbedex.wizapp.models

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ApiResponse5 {
    @SerializedName("status")
    @Expose
    private var status: Int? = null

    @SerializedName("message")
    @Expose
    private var message: String? = null

    @SerializedName("data")
    @Expose
    private var data: Any? = null

    /**
     * Gson first reads data as generic maps and lists, so this writes it back to JSON and parses
     * that text again as classRef.
     */
    fun <T> toResponseModel(classRef: Class<T>): T {
        return Gson().fromJson(Gson().toJson(data), classRef)
    }
}
