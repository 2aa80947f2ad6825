/*
 * Read-only view of one community event, holding an id, title, image, description, type, time,
 * location and organization id, filled by field name from JSON.
 */
package com.elbedex.wizapp.models;

public class CommunityEvent {

    private int cs_id;
    /**
     * String fields start empty, so a key missing from the JSON reads back "" rather than null.
     */
    private String cs_title = "";
    private String cs_image = "";
    private String cs_description = "";
    private String cs_type = "";
    private String cs_time = "";
    private String cs_location = "";
    private int organization_id;


    public String getCs_description() {
        return cs_description;
    }

    public int getCs_id() {
        return cs_id;
    }

    public String getCs_image() {
        return cs_image;
    }

    public String getCs_location() {
        return cs_location;
    }

    public String getCs_time() {
        return cs_time;
    }

    public String getCs_title() {
        return cs_title;
    }

    public String getCs_type() {
        return cs_type;
    }

    public int getOrganization_id() {
        return organization_id;
    }

}
