/*
 * Holds the JSON reply for a single activity: Gson fills the message, status and data keys into
 * the outer object and the nested data object into an ActivityData. Every field carries
 * @SerializedName, so a Java field can be renamed freely but the quoted string must match the key
 * exactly. @Expose only matters when the Gson instance is built to skip fields without it.
 */
package com.elbedex.wizapp.models.activity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivityDetailResponse {

@SerializedName("message")
@Expose
private String message;
/**
 * Boxed Integer, so a reply without a status key leaves it null, and unboxing getStatus() into an
 * int would then throw NullPointerException.
 */
@SerializedName("status")
@Expose
private Integer status;
@SerializedName("data")
@Expose
private ActivityData data;

public ActivityData getData() {
return data;
}

public String getMessage() {
return message;
}

public Integer getStatus() {
return status;
}

public void setData(ActivityData data) {
this.data = data;
}

public void setMessage(String message) {
this.message = message;
}

public void setStatus(Integer status) {
this.status = status;
}

/**
 * Non-static inner class, so creating one directly in Java needs an enclosing instance, as in
 * response.new ActivityData().
 */
public class ActivityData {

/**
 * The activity, linkup and group ids arrive as strings, while user_id, friend_id, like_status and
 * like_id are boxed Integers that stay null when absent.
 */
@SerializedName("activity_id")
@Expose
private String activity_id;
@SerializedName("user_id")
@Expose
private Integer userId;
@SerializedName("linkup_id")
@Expose
private String linkup_id;
@SerializedName("group_id")
@Expose
private String group_id;
@SerializedName("friend_id")
@Expose
private Integer friendId;
@SerializedName("like_status")
@Expose
private Integer likeStatus;
@SerializedName("like_id")
@Expose
private Integer likeId;
@SerializedName("created_at")
@Expose
private String createdAt;
@SerializedName("updated_at")
@Expose
private String updatedAt;

public String getActivity_id() {
return activity_id;
}

public String getCreatedAt() {
return createdAt;
}

public Integer getFriendId() {
return friendId;
}

public String getGroup_id() {
return group_id;
}

public Integer getLikeId() {
return likeId;
}

public Integer getLikeStatus() {
return likeStatus;
}

public String getLinkup_id() {
return linkup_id;
}

public String getUpdatedAt() {
return updatedAt;
}

public Integer getUserId() {
return userId;
}

public void setActivity_id(String activity_id) {
this.activity_id = activity_id;
}

public void setCreatedAt(String createdAt) {
this.createdAt = createdAt;
}

public void setFriendId(Integer friendId) {
this.friendId = friendId;
}

public void setGroup_id(String group_id) {
this.group_id = group_id;
}

public void setLikeId(Integer likeId) {
this.likeId = likeId;
}

public void setLikeStatus(Integer likeStatus) {
this.likeStatus = likeStatus;
}

public void setLinkup_id(String linkup_id) {
this.linkup_id = linkup_id;
}

public void setUpdatedAt(String updatedAt) {
this.updatedAt = updatedAt;
}

public void setUserId(Integer userId) {
this.userId = userId;
}

}
}
