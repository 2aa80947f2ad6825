/*
 * Pairs a day label with its time-slot strings and an on/off switch that starts true. The
 * two-argument constructor leaves the switch on, and the three-argument one sets it explicitly.
 */
package com.elbedex.wizapp.models.activity;

import java.util.ArrayList;
import java.util.List;

public class DaySchedule {
    private boolean isSwitch = true ;
    private List<String> timeSlots = new ArrayList<String>() ;
    private String day = "";

    public DaySchedule(List<String> timeSlots, String day) {
        // Keeps the caller's list itself, not a copy, so later edits to that list show up here,
        // and the empty default list is replaced.
        this.timeSlots = timeSlots;
        this.day = day;
    }

    public String getDay() {
        return day;
    }

    public List<String> getTimeSlots() {
        return timeSlots;
    }

    public boolean isSwitch() {
        return isSwitch;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setSwitch(boolean aSwitch) {
        isSwitch = aSwitch;
    }

    public void setTimeSlots(List<String> timeSlots) {
        this.timeSlots = timeSlots;
    }

    public DaySchedule(boolean isSwitch, List<String> timeSlots, String day) {
        this.isSwitch = isSwitch;
        this.timeSlots = timeSlots;
        this.day = day;
    }
}
