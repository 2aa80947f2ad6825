/*
 * Gson target holding the image strings found under the JSON key image.
 */
package com.elbedex.wizapp.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ImageList {
    @SerializedName("image")
    @Expose
    var images: ArrayList<String> = arrayListOf()
}
