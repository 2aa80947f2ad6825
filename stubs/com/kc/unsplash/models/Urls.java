// Stand-in for the Unsplash client (remote photo service): the image URLs of a photo.
package com.kc.unsplash.models;

import com.google.gson.annotations.SerializedName;

public class Urls {

    @SerializedName("regular")
    private String regular;

    @SerializedName("thumb")
    private String thumb;

    public String getRegular() {
        return regular;
    }

    public String getThumb() {
        return thumb;
    }
}
