/*
 * Describes one photo with an id, image text, a like flag, a like count and a primary flag. It
 * implements Serializable so it can travel through Java serialization, for instance inside a
 * Bundle or Intent extra.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoItem  implements Serializable {

    /**
     * id and image start as empty strings and are package-private, so same-package code can read
     * them directly. A missing key leaves them non-null.
     */
    @Expose
    @SerializedName("id")
    String id = "";
    @Expose
    @SerializedName("image")
    String image = "";
    @Expose
    @SerializedName("is_like")
    private int isLike;
    /**
     * A long, so counts beyond the int range still parse.
     */
    @Expose
    @SerializedName("likes")
    private long likes;
    /**
     * An int flag that starts at 0. Nothing here limits it to 0 or 1.
     */
    @Expose
    @SerializedName("primary")
    int primary = 0;


    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIsLike() {
        return isLike;
    }

    public long getLikes() {
        return likes;
    }

    public int getPrimary() {
        return primary;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }

    public void setPrimary(int primary) {
        this.primary = primary;
    }
}
