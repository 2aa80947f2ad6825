/*
 * Response envelope for a list of Category records, with a boxed status and a message.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryListResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("data")
    @Expose
    private List<Category> data = null;
    @SerializedName("message")
    @Expose
    private String message;

    public List<Category> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(List<Category> data) {
        this.data = data;
    }


}
