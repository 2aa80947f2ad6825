/*
 * Holds one activity-type filter entry. Gson fills it from JSON keys given by the @SerializedName
 * values, and Android can copy it through a Parcel via writeToParcel and the protected
 * constructor.
 */
package com.elbedex.wizapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Filter entry mapped from JSON by Gson and passed between components as a Parcelable. It is
 * Serializable too, because ActivityData holds it inside the matches passed as Serializable extras.
 */
public class ActivityFilterModel implements Parcelable, Serializable {
    @SerializedName("activity_type_id")
    @Expose
    private int activity_type_id;

    @SerializedName("activity_type_name")
    @Expose
    private String activity_type_name;

    @SerializedName("activity_type_image")
    @Expose
    private String activity_type_image;

    /**
     * The JSON key selected maps to a boolean here. In the parcel it travels as one byte.
     */
    @SerializedName("selected")
    @Expose
    private boolean selected;

    @SerializedName("reference_id")
    @Expose
    private int reference_id;

    public int getActivity_type_id() {
        return activity_type_id;
    }

    public String getActivity_type_image() {
        return activity_type_image;
    }

    public String getActivity_type_name() {
        return activity_type_name;
    }

    public int getReference_id() {
        return reference_id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setActivity_type_id(int activity_type_id) {
        this.activity_type_id = activity_type_id;
    }

    public void setActivity_type_image(String activity_type_image) {
        this.activity_type_image = activity_type_image;
    }

    public void setActivity_type_name(String activity_type_name) {
        this.activity_type_name = activity_type_name;
    }

    public void setReference_id(int reference_id) {
        this.reference_id = reference_id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        // Returning 0 says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, name, reference_id, image, selected, which differs from the field
        // declaration order. The Parcel constructor must read in exactly this sequence, or values
        // land in the wrong fields.
        dest.writeInt(this.activity_type_id);
        dest.writeString(this.activity_type_name);
        dest.writeInt(this.reference_id);
        dest.writeString(this.activity_type_image);
        // Writes 1 for true and 0 for false. Reading treats any nonzero byte as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    /**
     * The only declared constructor, and it is protected, so outside code gets instances through
     * CREATOR or Gson.
     */
    protected ActivityFilterModel(Parcel in) {
        this.activity_type_id = in.readInt();
        this.activity_type_name = in.readString();
        this.reference_id = in.readInt();
        this.activity_type_image = in.readString();
        this.selected = in.readByte() != 0;
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances. newArray lets
     * arrays of this type be unparcelled too.
     */
    public static final Parcelable.Creator<ActivityFilterModel> CREATOR = new Parcelable.Creator<ActivityFilterModel>() {
        @Override
        public ActivityFilterModel createFromParcel(Parcel source) {
            return new ActivityFilterModel(source);
        }

        @Override
        public ActivityFilterModel[] newArray(int size) {
            return new ActivityFilterModel[size];
        }
    };
}
