/*
 * Holds six outfit slot values (shoe, pant, shirt, hat, track and team) as strings, with a plain
 * getter and setter for each. There is no validation or logic.
 */
package com.elbedex.wizapp.models;

public class OutfitConfig {
    /**
     * Every slot starts as the string "0" rather than null, so a fresh config yields a value for
     * each slot. The setters accept any string, including null.
     */
    private String shoe = "0";
    private String pant = "0";
    private String shirt = "0";
    private String hat="0";
    private String track = "0";
    private String team = "0";

    public String getHat() {return hat;}

    public String getPant() {
        return pant;
    }

    public String getShirt() {
        return shirt;
    }

    public String getShoe() {
        return shoe;
    }

    public String getTeam() {
        return team;
    }

    public String getTrack() { return track; }

    /**
     * Stores the argument as given; the "0" default is not restored if null is passed.
     */
    public void setHat(String hat) {this.hat = hat;}

    public void setPant(String pant) {
        this.pant = pant;
    }

    public void setShirt(String shirt) {
        this.shirt = shirt;
    }

    public void setShoe(String shoe) {
        this.shoe = shoe;
    }

    public void setTeam(String team) {this.team = team; }

    public void setTrack(String track) { this.track = track; }
}
