/*
 * Gson envelope of the FAQ reply with status, message and the page in data. Only data has a
 * getter, and it starts as an empty page.
 */
package com.elbedex.wizapp.activities.helpandsupport.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FaqResponse implements Serializable {
    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private FaqPage data = new FaqPage();

    public FaqPage getData() {
        return data;
    }
}
