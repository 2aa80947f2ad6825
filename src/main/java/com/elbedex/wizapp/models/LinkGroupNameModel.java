/*
 * Describes one link group as received from JSON and copies most of it through a Parcel. Nullable
 * Integer fields are parcelled as a one-byte presence flag ahead of the value. Strings are written
 * directly. The UserSummary friend list is not parcelled, so a copy comes back with it null.
 */
package com.elbedex.wizapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LinkGroupNameModel implements Parcelable {

    /**
     * An Integer, so a missing key stays null. writeToParcel keeps that null through a presence
     * byte.
     */
    @SerializedName("link_group_id")
    @Expose
    private Integer linkGroupId;
    @SerializedName("linkup_parent_id")
    @Expose
    private Integer linkupParentId;
    @SerializedName("link_group_name")
    @Expose
    private String linkGroupName;
    @SerializedName("link_group_friend_accept")
    @Expose
    private String linkGroupFriendAccept;
    @SerializedName("link_group_friend_pending")
    @Expose
    private String linkGroupFriendPending;
    /**
     * The only field that writeToParcel leaves out.
     */
    @SerializedName("link_group_total_friend")
    @Expose
    private List<UserSummary> linkGroupTotalFriend;
    @SerializedName("link_group_status")
    @Expose
    private Integer linkGroupStatus;
    @SerializedName("link_group_created_on")
    @Expose
    private String linkGroupCreatedOn;
    @SerializedName("link_group_send_pending")
    @Expose
    private String link_group_send_pending;
    /**
     * Stays 0 when the JSON leaves out member_count, because the public no-arg constructor lets
     * Gson keep field initializers.
     */
    @SerializedName("member_count")
    @Expose
    private int member_count = 0;

    /**
     * The public way to create an instance; the Parcel constructor is protected.
     */
    public LinkGroupNameModel() {
    }

    /**
     * @return The linkGroupId
     */
    public Integer getLinkGroupId() {
        return linkGroupId;
    }

    /**
     * @param linkGroupId The link_group_id
     */
    public void setLinkGroupId(Integer linkGroupId) {
        this.linkGroupId = linkGroupId;
    }

    /**
     * @return The linkupParentId
     */
    public Integer getLinkupParentId() {
        return linkupParentId;
    }

    /**
     * @param linkupParentId The linkup_parent_id
     */
    public void setLinkupParentId(Integer linkupParentId) {
        this.linkupParentId = linkupParentId;
    }

    /**
     * @return The linkGroupName
     */
    public String getLinkGroupName() {
        return linkGroupName;
    }

    /**
     * @param linkGroupName The link_group_name
     */
    public void setLinkGroupName(String linkGroupName) {
        this.linkGroupName = linkGroupName;
    }

    /**
     * @return The linkGroupFriendAccept
     */
    public String getLinkGroupFriendAccept() {
        return linkGroupFriendAccept;
    }

    /**
     * @param linkGroupFriendAccept The link_group_friend_accept
     */
    public void setLinkGroupFriendAccept(String linkGroupFriendAccept) {
        this.linkGroupFriendAccept = linkGroupFriendAccept;
    }

    /**
     * @return The linkGroupFriendPending
     */
    public String getLinkGroupFriendPending() {
        return linkGroupFriendPending;
    }

    /**
     * @param linkGroupFriendPending The link_group_friend_pending
     */
    public void setLinkGroupFriendPending(String linkGroupFriendPending) {
        this.linkGroupFriendPending = linkGroupFriendPending;
    }

    /**
     * @return The linkGroupTotalFriend
     */
    public List<UserSummary> getLinkGroupTotalFriend() {
        return linkGroupTotalFriend;
    }

    /**
     * @param linkGroupTotalFriend The link_group_total_friend
     */
    public void setLinkGroupTotalFriend(List<UserSummary> linkGroupTotalFriend) {
        this.linkGroupTotalFriend = linkGroupTotalFriend;
    }

    /**
     * @return The linkGroupStatus
     */
    public Integer getLinkGroupStatus() {
        return linkGroupStatus;
    }

    /**
     * @param linkGroupStatus The link_group_status
     */
    public void setLinkGroupStatus(Integer linkGroupStatus) {
        this.linkGroupStatus = linkGroupStatus;
    }

    /**
     * @return The linkGroupCreatedOn
     */
    public String getLinkGroupCreatedOn() {
        return linkGroupCreatedOn;
    }

    /**
     * @param linkGroupCreatedOn The link_group_created_on
     */
    public void setLinkGroupCreatedOn(String linkGroupCreatedOn) {
        this.linkGroupCreatedOn = linkGroupCreatedOn;
    }

    public String getLink_group_send_pending() {
        return link_group_send_pending;
    }

    public void setLink_group_send_pending(String link_group_send_pending) {
        this.link_group_send_pending = link_group_send_pending;
    }

    public int getMember_count() {
        return member_count;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A flag of 0x00 means null with no int after it; 0x01 is followed by the value. For
        // example, linkGroupId 7 writes 0x01 then 7, and null writes only 0x00.
        if (linkGroupId == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeInt(linkGroupId);
        }
        if (linkupParentId == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeInt(linkupParentId);
        }
        // Parcel.writeString accepts null and readString returns it, so the String fields need no
        // flag.
        dest.writeString(linkGroupName);
        dest.writeString(linkGroupFriendAccept);
        dest.writeString(linkGroupFriendPending);
        // linkGroupStatus uses the same flag scheme as the two ids, placed after the three
        // strings.
        if (linkGroupStatus == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeInt(linkGroupStatus);
        }
        dest.writeString(linkGroupCreatedOn);
        dest.writeString(link_group_send_pending);
        // member_count is a primitive, so it is written without a flag, last in the sequence.
        dest.writeInt(member_count);
    }

    /**
     * Mirrors writeToParcel step for step. Each flag byte is read before deciding whether an int
     * follows, so a skipped or reordered read shifts every later value.
     */
    protected LinkGroupNameModel(Parcel in) {
        // Only 0x00 means null; any other flag byte is treated as present.
        if (in.readByte() == 0x00) {
            linkGroupId = null;
        } else {
            linkGroupId = in.readInt();
        }
        if (in.readByte() == 0x00) {
            linkupParentId = null;
        } else {
            linkupParentId = in.readInt();
        }
        linkGroupName = in.readString();
        linkGroupFriendAccept = in.readString();
        linkGroupFriendPending = in.readString();
        if (in.readByte() == 0x00) {
            linkGroupStatus = null;
        } else {
            linkGroupStatus = in.readInt();
        }
        linkGroupCreatedOn = in.readString();
        link_group_send_pending = in.readString();
        member_count = in.readInt();
    }

    /**
     * Android looks this field up by the name CREATOR. newArray supports parcelling arrays of this
     * type.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<LinkGroupNameModel> CREATOR = new Parcelable.Creator<LinkGroupNameModel>() {
        @Override
        public LinkGroupNameModel createFromParcel(Parcel in) {
            return new LinkGroupNameModel(in);
        }

        @Override
        public LinkGroupNameModel[] newArray(int size) {
            return new LinkGroupNameModel[size];
        }
    };
}
