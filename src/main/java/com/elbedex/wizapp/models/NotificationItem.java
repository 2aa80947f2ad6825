/*
 * Carries one notification as parsed from JSON: sender names and picture, ids, message text,
 * creation time text, read and status flags, a type id and a nested ActivityPackage payload. Each
 * SerializedName fixes the field's snake_case key. Numeric fields are boxed Integers, so a missing
 * key shows as null rather than 0. The read status is the exception, since it starts at 0. Every
 * field has a plain getter and setter, so items can also be built or edited in code.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationItem {

    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;

    /**
     * Kept as the raw string from the payload; no date parsing happens here.
     */
    @SerializedName("notification_created_at")
    @Expose
    private String notificationCreatedAt;
    /**
     * The feed and friend ids are Strings, while the notification and user ids are Integers.
     * Callers comparing them across types must convert one side.
     */
    @SerializedName("notification_feed_id")
    @Expose
    private String notificationFeedId;
    @SerializedName("notification_friend_id")
    @Expose
    private String notificationFriendId;
    @SerializedName("notification_id")
    @Expose
    private Integer notificationId;
    @SerializedName("notification_message")
    @Expose
    private String notificationMessage;
    /**
     * Gson keeps this initializer when the key is absent, because it builds the object with the
     * no-arg constructor. An explicit JSON null overwrites it with null, so an unboxing caller can
     * still hit null.
     */
    @SerializedName("notification_read_status")
    @Expose
    private Integer notificationReadStatus = 0;
    @SerializedName("notification_status")
    @Expose
    private Integer notificationStatus;
    /**
     * A raw number. This class holds no mapping from type ids to kinds of notification.
     */
    @SerializedName("notification_type_id")
    @Expose
    private Integer notificationTypeId;
    @SerializedName("notification_user_id")
    @Expose
    private Integer notificationUserId;
    @SerializedName("user_pic")
    @Expose
    private String userPic;

    /**
     * Nested JSON object parsed into ActivityPackage. The field keeps its snake_case name, which
     * is why its accessors are getNotification_payload and setNotification_payload.
     */
    @SerializedName("notification_payload")
    @Expose
    private ActivityPackage notification_payload;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNotificationCreatedAt() {
        return notificationCreatedAt;
    }

    public String getNotificationFeedId() {
        return notificationFeedId;
    }

    public String getNotificationFriendId() {
        return notificationFriendId;
    }

    public Integer getNotificationId() {
        return notificationId;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public Integer getNotificationReadStatus() {
        return notificationReadStatus;
    }

    public Integer getNotificationStatus() {
        return notificationStatus;
    }

    public Integer getNotificationTypeId() {
        return notificationTypeId;
    }

    public Integer getNotificationUserId() {
        return notificationUserId;
    }

    public ActivityPackage getNotification_payload() {
        return notification_payload;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setNotificationCreatedAt(String notificationCreatedAt) {
        this.notificationCreatedAt = notificationCreatedAt;
    }

    public void setNotificationFeedId(String notificationFeedId) {
        this.notificationFeedId = notificationFeedId;
    }

    public void setNotificationFriendId(String notificationFriendId) {
        this.notificationFriendId = notificationFriendId;
    }

    public void setNotificationId(Integer notificationId) {
        this.notificationId = notificationId;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    /**
     * Takes a boxed Integer, so passing null clears the 0 default.
     */
    public void setNotificationReadStatus(Integer notificationReadStatus) {
        this.notificationReadStatus = notificationReadStatus;
    }

    public void setNotificationStatus(Integer notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    public void setNotificationTypeId(Integer notificationTypeId) {
        this.notificationTypeId = notificationTypeId;
    }

    public void setNotificationUserId(Integer notificationUserId) {
        this.notificationUserId = notificationUserId;
    }

    public void setNotification_payload(ActivityPackage notification_payload) {
        this.notification_payload = notification_payload;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

}
