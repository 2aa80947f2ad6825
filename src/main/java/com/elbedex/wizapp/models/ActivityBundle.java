/*
 * Groups a user's activity data, group activities, linkup activities and profile into one
 * Serializable object, with each JSON key bound by @SerializedName to a private field reached
 * through plain getters and setters.
 */
package com.elbedex.wizapp.models;

import com.elbedex.wizapp.models.activity.PojoLinkupActivity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance works only if ActivityData, UserProfile2 and the list element
 * types are Serializable too, or the fields holding them are null.
 */
public class ActivityBundle implements Serializable {

    @SerializedName("activity")
    @Expose
    private ActivityData activity;
    /**
     * Keys with underscores keep the same spelling in the Java names, so getGroup_activity reads
     * the group_activity key.
     */
    @SerializedName("group_activity")
    @Expose
    private List<ActivityGroupDetailDataModel> group_activity;
    @SerializedName("linkup_activity")
    @Expose
    private List<PojoLinkupActivity> linkup_activity;
    @SerializedName("user")
    @Expose
    private UserProfile2 user;

    public ActivityData getActivity() {
        return activity;
    }

    public List<ActivityGroupDetailDataModel> getGroup_activity() {
        return group_activity;
    }

    public List<PojoLinkupActivity> getLinkup_activity() {
        return linkup_activity;
    }

    public UserProfile2 getUser() {
        return user;
    }

    public void setActivity(ActivityData activity) {
        this.activity = activity;
    }

    public void setGroup_activity(List<ActivityGroupDetailDataModel> group_activity) {
        this.group_activity = group_activity;
    }

    public void setLinkup_activity(List<PojoLinkupActivity> linkup_activity) {
        this.linkup_activity = linkup_activity;
    }

    public void setUser(UserProfile2 user) {
        this.user = user;
    }
}
