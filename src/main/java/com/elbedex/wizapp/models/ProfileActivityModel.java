/*
 * Bundles the activity list, the activity_type list and a user object, each with a plain getter
 * and setter.
 */
package com.elbedex.wizapp.models;

import java.util.List;

public class ProfileActivityModel {

    private List<GetProfileActivityDataModel> activity;
    private List<ActivityFilterModel> activity_type;
    private UserProfile2 user;

    public List<GetProfileActivityDataModel> getActivity() {
        return activity;
    }

    public List<ActivityFilterModel> getActivity_type() {
        return activity_type;
    }

    /**
     * Setters keep the given list reference, not a copy, so later changes made by the caller show
     * through the getter. Both lists are null until set.
     */
    public void setActivity(List<GetProfileActivityDataModel> activity) {
        this.activity = activity;
    }

    public void setActivity_type(List<ActivityFilterModel> activity_type) {
        this.activity_type = activity_type;
    }

    public UserProfile2 getUser() {
        return user;
    }

    public void setUser(UserProfile2 user) {
        this.user = user;
    }

}
