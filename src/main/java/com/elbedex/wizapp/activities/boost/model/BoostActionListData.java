/*
 * Holds the content list of boost entries under the response's data key, together with count,
 * limit, offset and last-page fields and a metadata block.
 */
package com.elbedex.wizapp.activities.boost.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BoostActionListData implements Serializable {
    /**
     * Starts as an empty list, so getItems is non-null when the key is absent; an explicit JSON
     * null still replaces it with null.
     */
    @SerializedName("content")
    @Expose
    private List<BoostActionItem> items = new ArrayList<>();

    @SerializedName("numberOfElements")
    @Expose
    private Integer numberOfElements = 0;

    /**
     * Each counter initializer copies the one above it, and Java runs them in order, so all four
     * start at 0 and stay 0 when their key is missing; isLast starts true.
     */
    @SerializedName("totalElements")
    @Expose
    private Integer totalElements = numberOfElements;

    @SerializedName("limit")
    @Expose
    private Integer limit = totalElements;

    @SerializedName("offset")
    @Expose
    private Integer offset = limit;

    @SerializedName("isLast")
    @Expose
    private Boolean isLast = Boolean.TRUE;

    @SerializedName("metadata")
    @Expose
    private BoostActionMetadata metadata = new BoostActionMetadata();

    public List<BoostActionItem> getItems() {
        return items;
    }

    public BoostActionMetadata getMetadata() {
        return metadata;
    }

    public Integer getTotalElements() {
        return totalElements;
    }
}
