/*
 * Wraps a JSON list response, made of an object type string, a url, a has_more flag and a data
 * array of CountrySpec entries, each bound by SerializedName. The accessors only read and replace
 * fields.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountrySpecList {

    @SerializedName("object")
    @Expose
    private String object;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * Boxed Boolean, so getHasMore may return null, and unboxing it in an if condition then throws
     * NullPointerException.
     */
    @SerializedName("has_more")
    @Expose
    private Boolean hasMore;
    @SerializedName("data")
    @Expose
    private List<CountrySpec> data = null;

    public List<CountrySpec> getData() {
        return data;
    }

    public Boolean getHasMore() {
        return hasMore;
    }

    public String getObject() {
        return object;
    }

    public String getUrl() {
        return url;
    }

    public void setData(List<CountrySpec> data) {
        this.data = data;
    }

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
