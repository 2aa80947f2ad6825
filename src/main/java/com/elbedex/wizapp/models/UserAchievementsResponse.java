/*
 * Gson target for an achievements reply. The JSON data array is read into userAchievements as
 * NamedImage items, while status and message have only getters.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserAchievementsResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<NamedImage> userAchievements;

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public List<NamedImage> getUserAchievements() {
        return userAchievements;
    }

    public void setUserAchievements(List<NamedImage> userAchievements) {
        this.userAchievements = userAchievements;
    }
}
