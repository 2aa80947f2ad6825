/*
 * Holds the view, click and achieved-goal totals of a boost report, together with profile,
 * activity and community ids.
 */
package com.elbedex.wizapp.activities.boost.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BoostReportStats implements Serializable {
    @SerializedName("totalView")
    @Expose
    private Integer totalView = 0;

    /**
     * Each initializer copies the field above it, and Java runs them top to bottom, so all six
     * fields start at 0. Any key missing from the JSON therefore reads as 0 rather than null.
     */
    @SerializedName("totalClick")
    @Expose
    private Integer totalClick = totalView;

    @SerializedName("totalAchieveGoal")
    @Expose
    private Integer totalAchieveGoal = totalClick;

    @SerializedName("profileId")
    @Expose
    private Integer profileId = totalAchieveGoal;

    @SerializedName("activityId")
    @Expose
    private Integer activityId = profileId;

    @SerializedName("communityId")
    @Expose
    private Integer communityId = activityId;

    public Integer getActivityId() {
        return activityId;
    }

    public Integer getCommunityId() {
        return communityId;
    }

    public Integer getTotalAchieveGoal() {
        return totalAchieveGoal;
    }

    public Integer getTotalClick() {
        return totalClick;
    }

    public Integer getTotalView() {
        return totalView;
    }
}
