/*
 * Groups a Brand list and a TeamEventItem list, which Gson fills from the JSON keys all_brand and
 * all_team.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrandTeamList {
    /**
     * Both lists start null, so a payload that omits a key leaves that list null rather than
     * empty.
     */
    @SerializedName("all_brand")
    @Expose
    private List<Brand> allBrand = null;
    @SerializedName("all_team")
    @Expose
    private List<TeamEventItem> allTeam = null;

    public List<Brand> getAllBrand() {
        return allBrand;
    }

    public List<TeamEventItem> getAllTeam() {
        return allTeam;
    }

    public void setAllBrand(List<Brand> allBrand) {
        this.allBrand = allBrand;
    }

    public void setAllTeam(List<TeamEventItem> allTeam) {
        this.allTeam = allTeam;
    }
}
