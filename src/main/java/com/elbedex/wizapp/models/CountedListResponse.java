/*
 * Maps a reply that pairs an integer count with a list of LinkupActivity items; there are no
 * setters.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountedListResponse {
    @SerializedName("count")
    @Expose
    private Integer count;
    /**
     * Null when the data key is absent; count is read separately and is not derived from this
     * list.
     */
    @SerializedName("data")
    @Expose
    private List<LinkupActivity> data = null;

    public Integer getCount() {
        return count;
    }

    public List<LinkupActivity> getData() {
        return data;
    }
}
