/*
 * Plain holder for two hex color strings and an integer level, each with a starting value.
 */
package com.elbedex.wizapp.models;

public class ThemeSettings {


    /**
     * Both colors start with the same hex value, so a fresh instance shows no difference between
     * the major and secondary color.
     */
    private String majorColor = "#4595E6";
    private String secondaryColor = "#4595E6";
    private int level = 1;

    public int getLevel() {
        return level;
    }

    public String getMajorColor() {
        return majorColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMajorColor(String majorColor) {
    }

    public void setSecondaryColor(String secondaryColor) {
    }
}
