/*
 * Describes one ticket listing as Gson maps it from snake_case JSON: the ticket's category, title,
 * text, image, time range, count, place, coordinates and price, plus first name, last name and
 * picture fields for a user. Every field has a getter and a setter, so an instance can be parsed
 * from a reply or built field by field. Numbers are boxed Integers, and the other values,
 * coordinates, price and times included, are kept as the strings the server sent.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TicketDetails {

    /**
     * Boxed like the other ids and the count, so each is null when its key is absent, and unboxing
     * it then throws NullPointerException.
     */
    @SerializedName("ticket_id")
    @Expose
    private Integer ticketId;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("information")
    @Expose
    private String information;
    @SerializedName("ticket_image")
    @Expose
    private String ticketImage;
    /**
     * Start and end times stay as text, so any comparison or formatting needs parsing first, and a
     * missing key gives null.
     */
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("end_time")
    @Expose
    private String endTime;
    /**
     * A boxed count, so null (key absent) and 0 (present, zero) reach callers as different values.
     */
    @SerializedName("ticket_count")
    @Expose
    private Integer ticketCount;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Longitude and latitude arrive as strings; converting them with Double.parseDouble throws
     * NumberFormatException on non-numeric text and NullPointerException when the key was missing.
     */
    @SerializedName("ticket_long")
    @Expose
    private String ticketLong;
    @SerializedName("ticket_lat")
    @Expose
    private String ticketLat;
    /**
     * Price is text, so a value such as "12.50" is never rounded or converted here; any arithmetic
     * needs the caller to parse it.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("ticket_created_on")
    @Expose
    private String ticketCreatedOn;
    /**
     * These three fields keep the snake_case names of their JSON keys, so their accessors are
     * getFirst_name, getLast_name and getUser_pic.
     */
    @SerializedName("first_name")
    @Expose
    private String first_name;
    @SerializedName("last_name")
    @Expose
    private String last_name;
    @SerializedName("user_pic")
    @Expose
    private String user_pic;
    /**
     * Stored as a string, not a boolean or number, so callers compare it against the exact text
     * the server sent.
     */
    @SerializedName("all_day_status")
    @Expose
    private String allDayStatus;

    public String getAddress() {
        return address;
    }

    public String getAllDayStatus() {
        return allDayStatus;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getInformation() {
        return information;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getLocation() {
        return location;
    }

    public String getPrice() {
        return price;
    }

    public String getStartTime() {
        return startTime;
    }

    public Integer getTicketCount() {
        return ticketCount;
    }

    public String getTicketCreatedOn() {
        return ticketCreatedOn;
    }

    public Integer getTicketId() {
        return ticketId;
    }

    public String getTicketImage() {
        return ticketImage;
    }

    public String getTicketLat() {
        return ticketLat;
    }

    public String getTicketLong() {
        return ticketLong;
    }

    public String getTitle() {
        return title;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAllDayStatus(String allDayStatus) {
        this.allDayStatus = allDayStatus;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTicketCount(Integer ticketCount) {
        this.ticketCount = ticketCount;
    }

    public void setTicketCreatedOn(String ticketCreatedOn) {
        this.ticketCreatedOn = ticketCreatedOn;
    }

    public void setTicketId(Integer ticketId) {
        this.ticketId = ticketId;
    }

    public void setTicketImage(String ticketImage) {
        this.ticketImage = ticketImage;
    }

    public void setTicketLat(String ticketLat) {
        this.ticketLat = ticketLat;
    }

    public void setTicketLong(String ticketLong) {
        this.ticketLong = ticketLong;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }
}
