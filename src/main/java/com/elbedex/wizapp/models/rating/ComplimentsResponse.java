/*
 * Gson envelope holding a list of Compliment objects with a message and a status.
 */
package com.elbedex.wizapp.models.rating;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ComplimentsResponse {

    /**
     * Starts null, so an absent "data" key leaves null, not an empty list; check it before
     * iterating.
     */
    @SerializedName("data")
    @Expose
    private List<Compliment> data = null;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;

    public List<Compliment> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(List<Compliment> data) {
        this.data = data;
    }

}
