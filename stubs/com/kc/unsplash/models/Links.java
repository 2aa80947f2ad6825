// Stand-in for the Unsplash client (remote photo service): the links of a photo.
package com.kc.unsplash.models;

import com.google.gson.annotations.SerializedName;

public class Links {

    @SerializedName("download")
    private String download;

    public String getDownload() {
        return download;
    }
}
