/*
 * Maps a reply carrying a list of PojoLinkupActivity items together with a message, an integer
 * status and a count. Count, data and message have setters, so this object can be built or
 * adjusted in code as well as read from JSON.
 */
package com.elbedex.wizapp.models;

import com.elbedex.wizapp.models.activity.PojoLinkupActivity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LinkupActivityResponse {
    @SerializedName("data")
    @Expose
    private List<PojoLinkupActivity> data = null;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Stored as its own key and not derived from data, so it may differ from the list size.
     */
    @SerializedName("count")
    @Expose
    private Integer count;

    /**
     * Returns the boxed count, which is null if the reply left it out.
     */
    public Integer getCount() {
        return count;
    }

    public List<PojoLinkupActivity> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setData(List<PojoLinkupActivity> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
