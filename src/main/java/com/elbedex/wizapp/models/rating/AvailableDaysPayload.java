/*
 * Gson model with seven AvailabilitySlots values under the JSON keys "0" through "6". Each has its
 * own getter and setter, and nothing ties the seven together.
 */
package com.elbedex.wizapp.models.rating;

import com.elbedex.wizapp.models.preferences.AvailabilitySlots;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AvailableDaysPayload {
    @SerializedName("0")
    @Expose
    private AvailabilitySlots _0;

    @SerializedName("1")
    @Expose
    private AvailabilitySlots _1;

    @SerializedName("2")
    @Expose
    private AvailabilitySlots _2;

    @SerializedName("3")
    @Expose
    private AvailabilitySlots _3;

    @SerializedName("4")
    @Expose
    private AvailabilitySlots _4;

    @SerializedName("5")
    @Expose
    private AvailabilitySlots _5;

    @SerializedName("6")
    @Expose
    private AvailabilitySlots _6;

    /**
     * Each getter returns null when its key was absent, so callers must check before use. For
     * example, a payload with only "0" and "3" leaves get_1, get_2, get_4, get_5 and get_6
     * returning null.
     */
    public AvailabilitySlots get_0() {
        return _0;
    }

    public AvailabilitySlots get_1() {
        return _1;
    }

    public AvailabilitySlots get_2() {
        return _2;
    }

    public AvailabilitySlots get_3() {
        return _3;
    }

    public AvailabilitySlots get_4() {
        return _4;
    }

    public AvailabilitySlots get_5() {
        return _5;
    }

    public AvailabilitySlots get_6() {
        return _6;
    }

    public void set_0(AvailabilitySlots slot0) {
        this._0 = slot0;
    }

    public void set_1(AvailabilitySlots slot1) {
        this._1 = slot1;
    }

    public void set_2(AvailabilitySlots slot2) {
        this._2 = slot2;
    }

    public void set_3(AvailabilitySlots slot3) {
        this._3 = slot3;
    }

    public void set_4(AvailabilitySlots slot4) {
        this._4 = slot4;
    }

    public void set_5(AvailabilitySlots slot5) {
        this._5 = slot5;
    }

    public void set_6(AvailabilitySlots slot6) {
        this._6 = slot6;
    }
}
