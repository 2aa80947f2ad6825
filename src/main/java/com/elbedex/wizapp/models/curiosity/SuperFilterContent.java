/*
 * Serializable Gson model of one page of results: a list of SuperFilterUser entries and the
 * reported total count.
 */
package com.elbedex.wizapp.models.curiosity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SuperFilterContent implements Serializable {

    /**
     * Starts as an empty list, so a missing "content" key leaves it empty rather than null.
     */
    @SerializedName("content")
    @Expose
    private List<SuperFilterUser> content = new ArrayList<>();
    /**
     * Taken as sent, not computed from the size of content.
     */
    @SerializedName("totalElements")
    @Expose
    private int totalElements;

    public List<SuperFilterUser> getContent() {
        return content;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public void setContent(List<SuperFilterUser> content) {
        this.content = content;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }
}
