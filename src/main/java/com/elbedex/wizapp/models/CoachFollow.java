/*
 * Records one follow link between two ids, the follower in coachFollowerId and the followed in
 * coachFollowedId, along with its row id, a status code and two timestamps. Each field is bound
 * from its snake_case JSON key through @SerializedName and @Expose. All numbers are boxed Integers
 * and the timestamps are Strings as sent, so any key absent from the JSON reads back as null, and
 * nothing here parses or validates them.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoachFollow {

    @SerializedName("coach_follow_id")
    @Expose
    private Integer coachFollowId;
    @SerializedName("coach_follow_status")
    @Expose
    private Integer coachFollowStatus;
    /**
     * Kept as the raw String from coach_followed_at; coachUpdatedAt below is a separate key and
     * may differ.
     */
    @SerializedName("coach_followed_at")
    @Expose
    private String coachFollowedAt;
    @SerializedName("coach_followed_id")
    @Expose
    private Integer coachFollowedId;
    @SerializedName("coach_follower_id")
    @Expose
    private Integer coachFollowerId;
    @SerializedName("coach_updated_at")
    @Expose
    private String coachUpdatedAt;

    public Integer getCoachFollowId() {
        return coachFollowId;
    }

    public Integer getCoachFollowStatus() {
        return coachFollowStatus;
    }

    public String getCoachFollowedAt() {
        return coachFollowedAt;
    }

    public Integer getCoachFollowedId() {
        return coachFollowedId;
    }

    public Integer getCoachFollowerId() {
        return coachFollowerId;
    }

    public String getCoachUpdatedAt() {
        return coachUpdatedAt;
    }

    public void setCoachFollowId(Integer coachFollowId) {
        this.coachFollowId = coachFollowId;
    }


    public void setCoachFollowStatus(Integer coachFollowStatus) {
        this.coachFollowStatus = coachFollowStatus;
    }

    public void setCoachFollowedAt(String coachFollowedAt) {
        this.coachFollowedAt = coachFollowedAt;
    }

    public void setCoachFollowedId(Integer coachFollowedId) {
        this.coachFollowedId = coachFollowedId;
    }

    public void setCoachFollowerId(Integer coachFollowerId) {
        this.coachFollowerId = coachFollowerId;
    }

    public void setCoachUpdatedAt(String coachUpdatedAt) {
        this.coachUpdatedAt = coachUpdatedAt;
    }


}
