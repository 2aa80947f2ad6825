/*
 * Gson model of one page of FAQ categories. totalElements is parsed, but no getter exposes it, so
 * only the content list is read.
 */
package com.elbedex.wizapp.activities.helpandsupport.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FaqPage implements Serializable {

    @SerializedName("totalElements")
    @Expose
    private Integer totalElements = 0;

    @SerializedName("content")
    @Expose
    private List<FaqCategory> content = new ArrayList<>();

    public List<FaqCategory> getContent() {
        return content;
    }
}
