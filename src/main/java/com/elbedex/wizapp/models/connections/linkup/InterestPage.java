/*
 * Models one page of interest records decoded from JSON, together with paging counters and the
 * metadata maps that accompany the page. Every field has a non-null initializer, so a key absent
 * from the JSON yields that default.
 */
package com.elbedex.wizapp.models.connections.linkup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InterestPage implements Serializable {

    /**
     * content starts as an empty list. Nothing here keeps numberOfElements in step with
     * content.size(), so each setter changes only its own field.
     */
    @SerializedName("content")
    @Expose
    private List<InterestRecord> content = new ArrayList<>();

    @SerializedName("numberOfElements")
    @Expose
    private Integer numberOfElements = 0;

    /**
     * The counters all start at 0, so an object decoded from {} reports an empty first page.
     */
    @SerializedName("totalElements")
    @Expose
    private Integer totalElements = 0;

    @SerializedName("limit")
    @Expose
    private Integer limit = 0;

    @SerializedName("offset")
    @Expose
    private Integer offset = 0;

    /**
     * Defaults to true, so a page whose JSON omits isLast reads as the final page. Gson binds the
     * JSON key to this field's name, not to the getLast and setLast accessor names.
     */
    @SerializedName("isLast")
    @Expose
    private Boolean isLast = true;

    /**
     * Starts as a fresh InterestMetadata with two empty maps, so getMetadata().getActivity() on a
     * page without metadata returns an empty map rather than throwing.
     */
    @SerializedName("metadata")
    @Expose
    private InterestMetadata metadata = new InterestMetadata();

    public List<InterestRecord> getContent() {
        return content;
    }

    public Boolean getLast() {
        return isLast;
    }

    public Integer getLimit() {
        return limit;
    }

    public InterestMetadata getMetadata() {
        return metadata;
    }

    public Integer getNumberOfElements() {
        return numberOfElements;
    }

    public Integer getOffset() {
        return offset;
    }

    public Integer getTotalElements() {
        return totalElements;
    }

    public void setContent(List<InterestRecord> content) {
        this.content = content;
    }

    public void setLast(Boolean last) {
        isLast = last;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setMetadata(InterestMetadata metadata) {
        this.metadata = metadata;
    }

    public void setNumberOfElements(Integer numberOfElements) {
        this.numberOfElements = numberOfElements;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public void setTotalElements(Integer totalElements) {
        this.totalElements = totalElements;
    }
}
