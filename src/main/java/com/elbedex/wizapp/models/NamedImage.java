/*
 * Pairs a name with an image string, an Integer read from the "imagess" key and a status. Fields
 * are only set and read, and each is null when its key is absent.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NamedImage {
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Separate from the "image" String above: the JSON key "imagess" fills this Integer.
     */
    @SerializedName("imagess")
    @Expose
    private Integer intImage;

    @SerializedName("name")
    @Expose
    private String name;


    @SerializedName("status")
    @Expose
    private Integer status;

    public String getImage() {
        return image;
    }

    public Integer getIntImage() {
        return intImage;
    }

    public String getName() {
        return name;
    }

    public Integer getStatus() {
        return status;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIntImage(Integer intImage) {
        this.intImage = intImage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
