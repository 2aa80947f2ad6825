/*
 * Maps one row of team data from snake_case JSON keys using Gson, with a getter and setter for
 * every field, so a row can be parsed from a reply or filled by hand. The numeric fields are boxed
 * Integers, so each one stays null when its key is absent from the JSON.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamEventItem {

    @SerializedName("league_name")
    @Expose
    private String leagueName;
    @SerializedName("team_id")
    @Expose
    private Integer teamId;
    @SerializedName("team_name")
    @Expose
    private String teamName;
    @SerializedName("team_image")
    @Expose
    private String teamImage;
    @SerializedName("activity_name")
    @Expose
    private String activityName;
    /**
     * getSelected returns this boxed value; unboxing it to int when the key was missing throws
     * NullPointerException, so test it for null first.
     */
    @SerializedName("selected")
    @Expose
    private Integer selected;

    /**
     * Kept as the raw text from the reply; no date parsing happens here.
     */
    @SerializedName("team_created_on")
    @Expose
    private String teamCreatedOn;

    /**
     * Boxed like selected, so null means the reply carried no team_status value, which is a
     * different case from 0.
     */
    @SerializedName("team_status")
    @Expose
    private Integer teamStatus;

    public String getActivityName() {
        return activityName;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public Integer getSelected() {
        return selected;
    }

    public String getTeamCreatedOn() {
        return teamCreatedOn;
    }

    public Integer getTeamId() {
        return teamId;
    }

    public String getTeamImage() {
        return teamImage;
    }

    public String getTeamName() {
        return teamName;
    }

    public Integer getTeamStatus() {
        return teamStatus;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    public void setTeamCreatedOn(String teamCreatedOn) {
        this.teamCreatedOn = teamCreatedOn;
    }

    public void setTeamId(Integer teamId) {
        this.teamId = teamId;
    }

    public void setTeamImage(String teamImage) {
        this.teamImage = teamImage;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setTeamStatus(Integer teamStatus) {
        this.teamStatus = teamStatus;
    }
}
