/*
 * Plain holder for one activity on a profile, with int flags for like, request, selection, group,
 * coach, nearby and inventory state, plus name and picture strings. It can be copied through a
 * Parcel with writeToParcel and the protected constructor.
 */
package com.elbedex.wizapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Profile activity entry. Only some fields survive parcelling; see writeToParcel. It is
 * Serializable too, because ActivityData holds it inside the matches passed as Serializable extras.
 */
public class GetProfileActivityDataModel implements Parcelable, Serializable {

    private int activity_id;
    private int requested;
    private int is_like;

    private int likes;
    private int selected;
    private String activity_name;
    private String activity_pic;
    /**
     * The explicit 0 initializers here and on the lines below match Java's int default, so a new
     * instance starts with every flag at 0.
     */
    private int groupSelected=0;

    private int inventory_added=0;
    private int coachSelected=0;
    /**
     * nearBySelected and activity_type are declared together on one line; both start at 0.
     */
    private int nearBySelected=0,activity_type=0;

    public int getActivity_id() {
        return activity_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public String getActivity_pic() {
        return activity_pic;
    }

    public int getActivity_type() {
        return activity_type;
    }

    public int getCoachSelected() {
        return coachSelected;
    }
    public int getIs_like() {
        return is_like;
    }

    public int getLikes() {
        return likes;
    }

    public int getNearBySelected() {
        return nearBySelected;
    }

    public int getRequested() {
        return requested;
    }

    /**
     * selected is an int here, not a boolean, and it is parcelled as an int.
     */
    public int getSelected() {
        return selected;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public void setActivity_pic(String activity_pic) {
        this.activity_pic = activity_pic;
    }

    public void setActivity_type(int activity_type) {
        this.activity_type = activity_type;
    }

    public void setCoachSelected(int coachSelected) {
        this.coachSelected = coachSelected;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setNearBySelected(int nearBySelected) {
        this.nearBySelected = nearBySelected;
    }

    public void setRequested(int requested) {
        this.requested = requested;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getGroupSelected() {
        return groupSelected;
    }

    public int getInventory_added() {
        return inventory_added;
    }

    public void setGroupSelected(int groupSelected) {
        this.groupSelected = groupSelected;
    }

    public void setInventory_added(int inventory_added) {
        this.inventory_added = inventory_added;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes eight values: activity_id, selected, name, pic, groupSelected, inventory_added,
        // nearBySelected and activity_type. requested, is_like, likes and coachSelected are not
        // written, so a copy rebuilt from the parcel has them at 0.
        dest.writeInt(this.activity_id);
        dest.writeInt(this.selected);
        dest.writeString(this.activity_name);
        dest.writeString(this.activity_pic);
        dest.writeInt(this.groupSelected);
        dest.writeInt(this.inventory_added);
        dest.writeInt(this.nearBySelected);
        dest.writeInt(this.activity_type);
    }

    /**
     * Leaves every field at its default: 0 for the ints and null for the two strings.
     */
    public GetProfileActivityDataModel() {
    }

    /**
     * Reads in the same order writeToParcel writes. Adding a field means putting the matching
     * write and read at the same position in both methods.
     */
    protected GetProfileActivityDataModel(Parcel in) {
        this.activity_id = in.readInt();
        this.selected = in.readInt();
        this.activity_name = in.readString();
        this.activity_pic = in.readString();
        this.groupSelected = in.readInt();
        this.inventory_added = in.readInt();
        this.nearBySelected = in.readInt();
        this.activity_type = in.readInt();
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<GetProfileActivityDataModel> CREATOR = new Parcelable.Creator<GetProfileActivityDataModel>() {
        @Override
        public GetProfileActivityDataModel createFromParcel(Parcel source) {
            return new GetProfileActivityDataModel(source);
        }

        @Override
        public GetProfileActivityDataModel[] newArray(int size) {
            return new GetProfileActivityDataModel[size];
        }
    };
}
