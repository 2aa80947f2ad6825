/*
 * Holds seven lists of TimeRange, one for each JSON key from "1" to "7", reached through get_1 to
 * get_7 and set_1 to set_7. Every list starts as an empty ArrayList, so a payload that omits a key
 * still yields an empty list, not null.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WeekSlots {

    /**
     * For example, {"3": [range]} fills slot3, read by get_3, with one entry and leaves the other
     * six lists empty.
     */
    @SerializedName("1")
    @Expose
    private List<TimeRange> slot1 = new ArrayList<>();
    @SerializedName("2")
    @Expose
    private List<TimeRange> slot2 = new ArrayList<>();
    @SerializedName("3")
    @Expose
    private List<TimeRange> slot3 = new ArrayList<>();
    @SerializedName("4")
    @Expose
    private List<TimeRange> slot4 = new ArrayList<>();
    @SerializedName("5")
    @Expose
    private List<TimeRange> slot5 = new ArrayList<>();
    @SerializedName("6")
    @Expose
    private List<TimeRange> slot6 = new ArrayList<>();
    @SerializedName("7")
    @Expose
    private List<TimeRange> slot7 = new ArrayList<>();


    public List<TimeRange> get_1() {
        return slot1;
    }

    /**
     * Setters replace the list outright, so passing null makes the matching getter return null
     * instead of an empty list.
     */
    public void set_1(List<TimeRange> slot1) {
        this.slot1 = slot1;
    }

    public List<TimeRange> get_2() {
        return slot2;
    }

    public void set_2(List<TimeRange> slot2) {
        this.slot2 = slot2;
    }

    public List<TimeRange> get_3() {
        return slot3;
    }

    public void set_3(List<TimeRange> slot3) {
        this.slot3 = slot3;
    }

    public List<TimeRange> get_4() {
        return slot4;
    }

    public void set_4(List<TimeRange> slot4) {
        this.slot4 = slot4;
    }

    public List<TimeRange> get_5() {
        return slot5;
    }

    public void set_5(List<TimeRange> slot5) {
        this.slot5 = slot5;
    }

    public List<TimeRange> get_6() {
        return slot6;
    }

    public void set_6(List<TimeRange> slot6) {
        this.slot6 = slot6;
    }

    public List<TimeRange> get_7() {
        return slot7;
    }

    public void set_7(List<TimeRange> slot7) {
        this.slot7 = slot7;
    }

}
