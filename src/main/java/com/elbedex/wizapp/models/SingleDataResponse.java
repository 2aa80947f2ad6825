/*
 * Wraps a single User with a message and an int status, bound through Gson keys. It implements
 * Serializable, but Java serialization of it succeeds only if User is serializable too, which this
 * class cannot ensure. status is primitive, so a missing key gives 0.
 */
package com.elbedex.wizapp.models;

import com.elbedex.wizapp.models.organization.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SingleDataResponse implements Serializable {
    @SerializedName("data")
    @Expose
    private User data;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private int status;

    public User getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setData(User data) {
        this.data = data;
    }
}
