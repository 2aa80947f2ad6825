/*
 * Holds one fan entry with a numeric id and activity and status codes, text fields, and a selected
 * flag. Only selected can be changed by callers, through setSelected.
 */
package com.elbedex.wizapp.models;

public class FanInfo {
    private int fan_id, fan_activity, fan_status;
    /**
     * The text fields start as empty strings, so their getters return "" rather than null when a
     * key is absent; the int fields default to 0.
     */
    private String fan_name = "", fan_league_name = "", fan_image = "", fan_created_at = "";

    private int selected;


    public int getFan_activity () {
        return fan_activity;
    }


    public String getFan_created_at () {
        return fan_created_at;
    }


    public int getFan_id () {
        return fan_id;
    }


    public String getFan_image () {
        return fan_image;
    }


    public String getFan_league_name () {
        return fan_league_name;
    }


    public String getFan_name () {
        return fan_name;
    }


    public int getFan_status () {
        return fan_status;
    }


    public int getSelected () {
        return selected;
    }


    public void setSelected (int selected) {
        this.selected = selected;
    }

}
