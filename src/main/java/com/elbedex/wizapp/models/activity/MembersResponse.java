/*
 * Gson target for a member-list reply: the data key fills members with UserSummary entries, and
 * status is a boxed Integer that stays null when absent.
 */
package com.elbedex.wizapp.models.activity;

import com.elbedex.wizapp.models.UserSummary;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MembersResponse {

@SerializedName("message")
@Expose
private String message;
@SerializedName("status")
@Expose
private Integer status;
/**
 * The JSON key is data, not members; when the reply lacks it the field stays null and getMembers()
 * returns null.
 */
@SerializedName("data")
@Expose
private List<UserSummary> members = null;

public List<UserSummary> getMembers() {
return members;
}

public String getMessage() {
return message;
}

public Integer getStatus() {
return status;
}

public void setMembers(List<UserSummary> members) {
this.members = members;
}

public void setMessage(String message) {
this.message = message;
}

}
