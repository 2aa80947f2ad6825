/*
 * Holds a paged JSON list made of object and url strings, a has_more flag, a total_count and an
 * untyped data array, each bound by SerializedName. The accessors only read and replace fields.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PagedList {

    @SerializedName("object")
    @Expose
    private String object;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * hasMore and totalCount are boxed and stay null when their keys are missing.
     */
    @SerializedName("has_more")
    @Expose
    private Boolean hasMore;
    @SerializedName("total_count")
    @Expose
    private Integer totalCount;
    /**
     * Elements are typed Object, so Gson fills them as generic values: JSON objects become maps
     * and numbers become Double, so 3 reads back as 3.0.
     */
    @SerializedName("data")
    @Expose
    private List<Object> data = null;

    public List<Object> getData() {
        return data;
    }

    public Boolean getHasMore() {
        return hasMore;
    }

    public String getObject() {
        return object;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public String getUrl() {
        return url;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
