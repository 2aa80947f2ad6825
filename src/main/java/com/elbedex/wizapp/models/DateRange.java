/*
 * Pairs a start string and an end string, set together by the constructor and changeable one at a
 * time.
 */
package com.elbedex.wizapp.models;

public class DateRange {


    /**
     * The only constructor overwrites these defaults, so a null argument leaves the field null.
     */
    String starts = "";
    String ends = "";

    public DateRange(String starts, String ends) {
        this.starts = starts;
        this.ends = ends;
    }

    public String getEnds() {
        return ends;
    }

    public String getStarts() {
        return starts;
    }

    public void setEnds(String ends) {
        this.ends = ends;
    }

    public void setStarts(String starts) {
        this.starts = starts;
    }
}
