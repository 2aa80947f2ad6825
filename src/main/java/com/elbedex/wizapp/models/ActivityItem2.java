package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A member of a linkup or group chat, with accept 1 once the member has accepted.
 */
public class ActivityItem2 {

    @SerializedName("first_name")
    @Expose
    private String first_name;
    @SerializedName("last_name")
    @Expose
    private String last_name;
    @SerializedName("user_pic")
    @Expose
    private String user_pic;
    @SerializedName("accept")
    @Expose
    private int accept;

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public int getAccept() {
        return accept;
    }
}
