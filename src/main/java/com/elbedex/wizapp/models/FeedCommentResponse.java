/*
 * Wraps a list of FeedComment records under the JSON key data with a message and a boxed Integer
 * status; the list starts null, and setData can replace it after parsing.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedCommentResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("data")
    @Expose
    private List<FeedComment> data = null;

    public List<FeedComment> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(List<FeedComment> data) {
        this.data = data;
    }

}
