/*
 * Gson fills the outer status, message and data, and data's nested class holds the list of stored
 * file names.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to a media upload: the stored file names, in the order the files were sent.
 */
public class ImageUploadResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private UploadedMedia data;

    public UploadedMedia getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Maps the object under "data"; being static, it is built without a surrounding reply
     * instance.
     */
    public static class UploadedMedia {

        @SerializedName("image")
        @Expose
        private List<String> image;

        /**
         * Null when "data" lacks "image".
         */
        public List<String> getImage() {
            return image;
        }
    }
}
