/*
 * Holds one activity entry as Gson maps it from JSON, each field bound to the key named in its
 * @SerializedName; the getters and setters only read and replace fields, with no checks or derived
 * values. Every field is an Integer, String or double, so the whole object can go through Java
 * serialization.
 */
package com.elbedex.wizapp.models.preferences;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivityItem implements Serializable
{
    /**
     * Integer fields stay null when their key is missing from the JSON, so unboxing a getter
     * result such as getActivityId() into an int then throws NullPointerException.
     */
    @SerializedName("activity_id")
    @Expose
    private Integer activityId;
    @SerializedName("activity_name")
    @Expose
    private String activityName;
    @SerializedName("activity_pic")
    @Expose
    private String activityPic;
    @SerializedName("activity_type")
    @Expose
    private Integer activityType;
    @SerializedName("activity_status")
    @Expose
    private Integer activity_status;
    @SerializedName("is_like")
    @Expose
    private Integer is_like;
    @SerializedName("has_child")
    @Expose
    private Integer hasChild;
    /**
     * Starts at 0 from the field initializer, so it keeps 0 when the key is absent instead of
     * being null like the other Integer fields.
     */
    @SerializedName("selected")
    @Expose
    private Integer selected = 0;
    /**
     * A primitive, so an absent key leaves 0.0 rather than null.
     */
    @SerializedName("likes")
    @Expose
    private double likes;

    public Integer getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityPic() {
        return activityPic;
    }

    public Integer getActivityType() {
        return activityType;
    }

    public Integer getActivity_status() {
        return activity_status;
    }

    public Integer getHasChild() {
        return hasChild;
    }

    public Integer getIs_like() {
        return is_like;
    }

    public double getLikes() {
        return likes;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityPic(String activityPic) {
        this.activityPic = activityPic;
    }

    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
    }

    public void setActivity_status(Integer activity_status) {
        this.activity_status = activity_status;
    }

    public void setHasChild(Integer hasChild) {
        this.hasChild = hasChild;
    }

    public void setIs_like(Integer is_like) {
        this.is_like = is_like;
    }

    public void setLikes(double likes) {
        this.likes = likes;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }
}
