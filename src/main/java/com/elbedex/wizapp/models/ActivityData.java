/*
 * Pairs a list of activity records with a list of activity filter types, both bound from JSON keys
 * and exposed through getters and setters.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ActivityData implements Serializable {
    /**
     * Both lists stay null when the payload lacks their key, so callers must check before
     * iterating.
     */
    @SerializedName("activity_data")
    @Expose
    private List<GetProfileActivityDataModel> activity_data;
    @SerializedName("activity_type")
    @Expose
    private List<ActivityFilterModel> activity_type;

    public List<GetProfileActivityDataModel> getActivity_data() {
        return activity_data;
    }

    public List<ActivityFilterModel> getActivity_type() {
        return activity_type;
    }

    public void setActivity_data(List<GetProfileActivityDataModel> activity_data) {
        this.activity_data = activity_data;
    }

    public void setActivity_type(List<ActivityFilterModel> activity_type) {
        this.activity_type = activity_type;
    }
}
