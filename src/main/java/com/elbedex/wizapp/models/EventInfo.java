/*
 * Holds one event-related record as Gson maps it from snake_case JSON keys. One shape covers event
 * details, activity, host contact, friend status, linkup data and the posting user, so a given
 * reply may fill only some fields and leave the rest null. Every field has a matching getter and
 * setter, so code can adjust a record after deserialization. No method here checks or converts
 * values, and numbers such as coordinates, prices and seat counts stay strings.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventInfo {

  /**
   * id is a separate key from event_id, activity_id and linkup_id; each is read on its own and
   * none is derived from another.
   */
  @SerializedName("id")
  @Expose
  private Integer id;
  @SerializedName("activity_name")
  @Expose
  private String activityName;
  @SerializedName("activity_pic")
  @Expose
  private String activityPic;
  /**
   * The explicit null initializer matches Integer's default, so a reply without activity_id leaves
   * it null; eventId below is set up the same way.
   */
  @SerializedName("activity_id")
  @Expose
  private Integer activityId = null;
  /**
   * enableNotification is boxed, so a missing key gives null rather than 0, and code that unboxes
   * it into an int must check for null first.
   */
  @SerializedName("enable_notification")
  @Expose
  private Integer enableNotification;
  /**
   * endTime and startTime map to end_time and start_time, which are distinct from event_end_time
   * and event_start_time; a reply may fill either pair, and nothing here copies one to the other.
   */
  @SerializedName("end_time")
  @Expose
  private String endTime;
  @SerializedName("event_city")
  @Expose
  private String eventCity;
  @SerializedName("event_country")
  @Expose
  private String eventCountry;
  @SerializedName("event_description")
  @Expose
  private String eventDescription;
  @SerializedName("event_end_time")
  @Expose
  private String eventEndTime;
  @SerializedName("event_id")
  @Expose
  private Integer eventId = null;
  /**
   * Latitude and longitude stay strings, so code must parse them, as in
   * Double.parseDouble("51.5"), and handle a NumberFormatException on blank or malformed text.
   */
  @SerializedName("event_lat")
  @Expose
  private String eventLat;
  @SerializedName("event_location")
  @Expose
  private String eventLocation;
  @SerializedName("event_long")
  @Expose
  private String eventLong;
  @SerializedName("event_name")
  @Expose
  private String eventName;
  @SerializedName("event_pic")
  @Expose
  private String eventPic;
  /**
   * Seat capacity and remaining seats are strings, so compare them numerically after parsing;
   * compared as text, "10" sorts before "9".
   */
  @SerializedName("event_seating_capacity")
  @Expose
  private String eventSeatingCapacity;
  /**
   * eventTime is a third time key beside event_start_time and event_end_time, kept exactly as
   * received.
   */
  @SerializedName("event_start_time")
  @Expose
  private String eventStartTime;
  @SerializedName("event_time")
  @Expose
  private String eventTime;
  /**
   * eventTimezone and timezone come from two keys, and neither falls back to the other.
   */
  @SerializedName("event_timezone")
  @Expose
  private String eventTimezone;
  @SerializedName("event_type")
  @Expose
  private String eventType;
  @SerializedName("first_name")
  @Expose
  private String firstName;
  /**
   * The friend fields are strings, including friendId, while userId and the other ids are Integer;
   * comparing a friendId with a userId needs a conversion such as Integer.parseInt.
   */
  @SerializedName("friend_accept")
  @Expose
  private String friendAccept;
  @SerializedName("friend_id")
  @Expose
  private String friendId;
  @SerializedName("friend_pending")
  @Expose
  private String friendPending;
  /**
   * Host email, name and phone are plain strings, and nothing here checks their format.
   */
  @SerializedName("host_email")
  @Expose
  private String hostEmail;
  @SerializedName("host_name")
  @Expose
  private String hostName;
  @SerializedName("host_phone")
  @Expose
  private String hostPhone;
  @SerializedName("last_name")
  @Expose
  private String lastName;
  /**
   * The linkup fields form their own group with an Integer id and string coordinates, parallel to
   * the event fields; linkupLat and linkupLong need the same parsing as eventLat and eventLong.
   */
  @SerializedName("linkup_id")
  @Expose
  private Integer linkupId;
  @SerializedName("linkup_image")
  @Expose
  private String linkupImage;
  @SerializedName("linkup_lat")
  @Expose
  private String linkupLat;
  @SerializedName("linkup_long")
  @Expose
  private String linkupLong;
  @SerializedName("linkup_name")
  @Expose
  private String linkupName;
  @SerializedName("linkup_time")
  @Expose
  private String linkupTime;
  /**
   * location is its own key, distinct from event_location.
   */
  @SerializedName("location")
  @Expose
  private String location;
  /**
   * notificationType and type come from separate keys, and neither is checked against a fixed list
   * here.
   */
  @SerializedName("notification_type")
  @Expose
  private String notificationType;
  /**
   * privatePublic holds whatever string the reply contains; this class defines no constants for
   * its values.
   */
  @SerializedName("private_public")
  @Expose
  private String privatePublic;
  @SerializedName("remaining_seats")
  @Expose
  private String remainingSeats;
  @SerializedName("start_time")
  @Expose
  private String startTime;
  /**
   * status is a String here, unlike the int or Integer status codes on the reply wrappers, so
   * compare it with equals rather than ==.
   */
  @SerializedName("status")
  @Expose
  private String status;
  /**
   * ticketPrice stays text; parse it, for example with new BigDecimal, before adding prices
   * together.
   */
  @SerializedName("ticket_price")
  @Expose
  private String ticketPrice;
  @SerializedName("timezone")
  @Expose
  private String timezone;
  @SerializedName("type")
  @Expose
  private String type;
  /**
   * userId is boxed as well, so a missing user_id yields null.
   */
  @SerializedName("user_id")
  @Expose
  private Integer userId;
  @SerializedName("user_pic")
  @Expose
  private String userPic;

  /**
   * Getters return the stored references directly, so a field the reply left out comes back null.
   */
  public Integer getActivityId() {
    return activityId;
  }

  public String getActivityName() {
    return activityName;
  }

  public String getActivityPic() {
    return activityPic;
  }

  public Integer getEnableNotification() {
    return enableNotification;
  }

  public String getEndTime() {
    return endTime;
  }

  public String getEventCity() {
    return eventCity;
  }

  public String getEventCountry() {
    return eventCountry;
  }

  public String getEventDescription() {
    return eventDescription;
  }

  public String getEventEndTime() {
    return eventEndTime;
  }

  public Integer getEventId() {
    return eventId;
  }

  public String getEventLat() {
    return eventLat;
  }

  public String getEventLocation() {
    return eventLocation;
  }

  public String getEventLong() {
    return eventLong;
  }

  public String getEventName() {
    return eventName;
  }

  public String getEventPic() {
    return eventPic;
  }

  public String getEventSeatingCapacity() {
    return eventSeatingCapacity;
  }

  public String getEventStartTime() {
    return eventStartTime;
  }

  public String getEventTime() {
    return eventTime;
  }

  public String getEventTimezone() {
    return eventTimezone;
  }

  public String getEventType() {
    return eventType;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getFriendAccept() {
    return friendAccept;
  }

  public String getFriendId() {
    return friendId;
  }

  public String getFriendPending() {
    return friendPending;
  }

  public String getHostEmail() {
    return hostEmail;
  }

  public String getHostName() {
    return hostName;
  }

  public String getHostPhone() {
    return hostPhone;
  }

  public Integer getId() {
    return id;
  }

  public String getLastName() {
    return lastName;
  }

  public Integer getLinkupId() {
    return linkupId;
  }

  public String getLinkupImage() {
    return linkupImage;
  }

  public String getLinkupLat() {
    return linkupLat;
  }

  public String getLinkupLong() {
    return linkupLong;
  }

  public String getLinkupName() {
    return linkupName;
  }

  public String getLinkupTime() {
    return linkupTime;
  }

  public String getLocation() {
    return location;
  }

  public String getNotificationType() {
    return notificationType;
  }

  public String getPrivatePublic() {
    return privatePublic;
  }

  public String getRemainingSeats() {
    return remainingSeats;
  }

  public String getStartTime() {
    return startTime;
  }

  public String getStatus() {
    return status;
  }

  public String getTicketPrice() {
    return ticketPrice;
  }

  public String getTimezone() {
    return timezone;
  }

  public String getType() {
    return type;
  }

  public Integer getUserId() {
    return userId;
  }

  public String getUserPic() {
    return userPic;
  }

  /**
   * Setters replace the value without validation, so a null or malformed string is stored as
   * given.
   */
  public void setActivityId(Integer activityId) {
    this.activityId = activityId;
  }

  public void setActivityName(String activityName) {
    this.activityName = activityName;
  }

  public void setActivityPic(String activityPic) {
    this.activityPic = activityPic;
  }

  public void setEnableNotification(Integer enableNotification) {
    this.enableNotification = enableNotification;
  }

  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }

  public void setEventCity(String eventCity) {
    this.eventCity = eventCity;
  }

  public void setEventCountry(String eventCountry) {
    this.eventCountry = eventCountry;
  }

  public void setEventDescription(String eventDescription) {
    this.eventDescription = eventDescription;
  }

  public void setEventEndTime(String eventEndTime) {
    this.eventEndTime = eventEndTime;
  }

  /**
   * Setting eventId does not change id, activityId or linkupId; each identifier changes only
   * through its own setter.
   */
  public void setEventId(Integer eventId) {
    this.eventId = eventId;
  }

  public void setEventLat(String eventLat) {
    this.eventLat = eventLat;
  }

  public void setEventLocation(String eventLocation) {
    this.eventLocation = eventLocation;
  }

  public void setEventLong(String eventLong) {
    this.eventLong = eventLong;
  }

  public void setEventName(String eventName) {
    this.eventName = eventName;
  }

  public void setEventPic(String eventPic) {
    this.eventPic = eventPic;
  }

  public void setEventSeatingCapacity(String eventSeatingCapacity) {
    this.eventSeatingCapacity = eventSeatingCapacity;
  }

  public void setEventStartTime(String eventStartTime) {
    this.eventStartTime = eventStartTime;
  }

  public void setEventTime(String eventTime) {
    this.eventTime = eventTime;
  }

  public void setEventTimezone(String eventTimezone) {
    this.eventTimezone = eventTimezone;
  }

  public void setEventType(String eventType) {
    this.eventType = eventType;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public void setFriendAccept(String friendAccept) {
    this.friendAccept = friendAccept;
  }

  public void setFriendId(String friendId) {
    this.friendId = friendId;
  }

  public void setFriendPending(String friendPending) {
    this.friendPending = friendPending;
  }

  public void setHostEmail(String hostEmail) {
    this.hostEmail = hostEmail;
  }

  public void setHostName(String hostName) {
    this.hostName = hostName;
  }

  public void setHostPhone(String hostPhone) {
    this.hostPhone = hostPhone;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public void setLinkupId(Integer linkupId) {
    this.linkupId = linkupId;
  }

  public void setLinkupImage(String linkupImage) {
    this.linkupImage = linkupImage;
  }

  public void setLinkupLat(String linkupLat) {
    this.linkupLat = linkupLat;
  }

  public void setLinkupLong(String linkupLong) {
    this.linkupLong = linkupLong;
  }

  public void setLinkupName(String linkupName) {
    this.linkupName = linkupName;
  }

  public void setLinkupTime(String linkupTime) {
    this.linkupTime = linkupTime;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public void setNotificationType(String notificationType) {
    this.notificationType = notificationType;
  }

  public void setPrivatePublic(String privatePublic) {
    this.privatePublic = privatePublic;
  }

  public void setRemainingSeats(String remainingSeats) {
    this.remainingSeats = remainingSeats;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setTicketPrice(String ticketPrice) {
    this.ticketPrice = ticketPrice;
  }

  public void setTimezone(String timezone) {
    this.timezone = timezone;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setUserId(Integer userId) {
    this.userId = userId;
  }

  public void setUserPic(String userPic) {
    this.userPic = userPic;
  }

}
