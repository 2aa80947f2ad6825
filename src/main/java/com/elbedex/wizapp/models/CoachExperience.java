/*
 * Holds one coaching experience entry as mapped from JSON: the organization name, start and end
 * dates, description and activity, plus the activity's display name and picture and the coach's
 * user id. Every field is bound to a snake_case key by @SerializedName, and all getters and
 * setters pass values through unchanged. Dates stay as raw strings and are never parsed or
 * compared, so nothing here ensures the start comes before the end. Only the description has a
 * starting value; every other field is null until the reply or a setter fills it.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoachExperience {
    /**
     * activity_name and activity_pic are separate keys from coach_experience_activity, so the
     * three are filled independently.
     */
    @SerializedName("activity_name")
    @Expose
    private String activity_name;
    @SerializedName("activity_pic")
    @Expose
    private String activity_pic;
    @SerializedName("coach_experience_activity")
    @Expose
    private String coachExperienceActivity;
    /**
     * Starts as an empty string, so a reply without a description gives "" rather than null. An
     * explicit JSON null or setCoachExperienceDescription(null) still stores null.
     */
    @SerializedName("coach_experience_description")
    @Expose
    private String coachExperienceDescription = "";
    /**
     * Kept as the raw string sent; an entry may lack an end date, in which case this reads null.
     */
    @SerializedName("coach_experience_end_date")
    @Expose
    private String coachExperienceEndDate;
    /**
     * Boxed, so an entry without an id reads null; unboxing it to an int without a check throws.
     */
    @SerializedName("coach_experience_id")
    @Expose
    private Integer coachExperienceId;
    @SerializedName("coach_experience_organization_name")
    @Expose
    private String coachExperienceOrganizationName;
    @SerializedName("coach_experience_start_date")
    @Expose
    private String coachExperienceStartDate;
    /**
     * The id of the coach this entry belongs to, null if omitted.
     */
    @SerializedName("coach_user_id")
    @Expose
    private Integer coachUserId;

    public String getActivity_name() {
        return activity_name;
    }

    public String getActivity_pic() {
        return activity_pic;
    }

    public String getCoachExperienceActivity() {
        return coachExperienceActivity;
    }

    public String getCoachExperienceDescription() {
        return coachExperienceDescription;
    }

    public String getCoachExperienceEndDate() {
        return coachExperienceEndDate;
    }

    public Integer getCoachExperienceId() {
        return coachExperienceId;
    }

    public String getCoachExperienceOrganizationName() {
        return coachExperienceOrganizationName;
    }

    public String getCoachExperienceStartDate() {
        return coachExperienceStartDate;
    }

    public Integer getCoachUserId() {
        return coachUserId;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public void setActivity_pic(String activity_pic) {
        this.activity_pic = activity_pic;
    }

    public void setCoachExperienceActivity(String coachExperienceActivity) {
        this.coachExperienceActivity = coachExperienceActivity;
    }

    /**
     * Stores the argument as given, replacing the empty-string default even with null.
     */
    public void setCoachExperienceDescription(String coachExperienceDescription) {
        this.coachExperienceDescription = coachExperienceDescription;
    }

    public void setCoachExperienceEndDate(String coachExperienceEndDate) {
        this.coachExperienceEndDate = coachExperienceEndDate;
    }

    public void setCoachExperienceId(Integer coachExperienceId) {
        this.coachExperienceId = coachExperienceId;
    }

    public void setCoachExperienceOrganizationName(String coachExperienceOrganizationName) {
        this.coachExperienceOrganizationName = coachExperienceOrganizationName;
    }

    public void setCoachExperienceStartDate(String coachExperienceStartDate) {
        this.coachExperienceStartDate = coachExperienceStartDate;
    }

    public void setCoachUserId(Integer coachUserId) {
        this.coachUserId = coachUserId;
    }
}
