/*
 * Carries one event record: location, schedule, host contact, activity and user details, plus
 * counters for interest, attendance and follow state. Fields use snake_case names and carry no
 * mapping annotations. Most values are read-only. Setters exist only for the interest, going,
 * follow and acceptance counters, so those can be changed in place on an existing instance.
 */
package com.elbedex.wizapp.models;

public class EventModel  {

    /**
     * Coordinates, distance and seating capacity are held as strings, so callers parse them before
     * doing arithmetic. Seating capacity starts as "0" and the three host contact fields start as
     * empty strings, so those getters return non-null text unless the instance is filled
     * otherwise.
     */
    private String event_city, event_country, event_description, event_end_time, event_lat,
            event_location, event_long, event_name, event_pic, event_start_time, event_seating_capacity = "0", event_type, activity_name, activity_pic,
            distance, host_email = "", host_phone = "", host_name = "";
    private String event_category,event_category_name;
    private String all_day, first_name, user_pic;
    /**
     * interested and isIntrested are separate fields with their own accessors, so setting one
     * leaves the other unchanged.
     */
    private int event_id, tot_intrest, total_going, isIntrested, activity_id, follow, user_id, interested, accept_event;
    private String type;
    /**
     * Defaults to 0 when no value is supplied.
     */
    private int remaining_seats=0;

    private int seating;

    public int getInterested() {
        return interested;
    }

    public void setInterested(int interested) {
        this.interested = interested;
    }

    /**
     * Starts empty rather than null, so getTicket_price returns a non-null string unless the field
     * is overwritten.
     */
    private String ticket_price="";

    public int getSeating() {
        return seating;
    }

    public void setTotal_going(int total_going) {
        this.total_going = total_going;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    /**
     * Replaces the stored interest total rather than adding to it, so any increment must be
     * computed before the call.
     */
    public void setTot_intrest(int tot_intrest) {
        this.tot_intrest = tot_intrest;
    }

    public int getTotal_going() {
        return total_going;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public String getEvent_city() {
        return event_city;
    }

    public String getEvent_country() {
        return event_country;
    }

    public String getEvent_description() {
        return event_description;
    }

    public String getEvent_end_time() {
        return event_end_time;
    }

    public String getEvent_lat() {
        return event_lat;
    }

    public String getEvent_location() {
        return event_location;
    }

    public String getEvent_long() {
        return event_long;
    }

    public String getEvent_name() {
        return event_name;
    }

    public String getEvent_pic() {
        return event_pic;
    }

    public String getEvent_seating_capacity() {
        return event_seating_capacity;
    }

    public String getEvent_start_time() {
        return event_start_time;
    }

    public String getEvent_type() {
        return event_type;
    }

    public int getEvent_id() {
        return event_id;
    }

    public int getActivity_id() {
        return activity_id;
    }

    public int getTot_intrest() {
        return tot_intrest;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public String getActivity_pic() {
        return activity_pic;
    }

    public String getDistance() {
        return distance;
    }

    public String getEvent_category() {
        return event_category;
    }

    public String getEvent_category_name() {
        return event_category_name;
    }

    public String getHost_email() {
        return host_email;
    }

    public String getHost_name() {
        return host_name;
    }

    public String getHost_phone() {
        return host_phone;
    }

    public String getAll_day() {
        return all_day;
    }

    /**
     * Returns the same field as getEvent_category_name, so the two getters always agree.
     */
    public String getCategory_name() {
        return event_category_name;
    }

    public String getType() {
        return type;
    }

    public int getIsIntrested() {
        return isIntrested;
    }

    public void setIsIntrested(int isIntrested) {
        this.isIntrested = isIntrested;
    }

    public int getFollow() {
        return follow;
    }

    public int getAccept_event() {
        return accept_event;
    }

    public void setAccept_event(int accept_event) {
        this.accept_event = accept_event;
    }

    public int getRemaining_seats() {
        return remaining_seats;
    }

    public String getTicket_price() {
        return ticket_price;
    }
}
