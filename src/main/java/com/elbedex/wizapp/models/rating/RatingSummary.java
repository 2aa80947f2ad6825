/*
 * Holds an average, a count and a list of Rating entries as parsed by Gson.
 */
package com.elbedex.wizapp.models.rating;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RatingSummary {
    /**
     * Keeps the string "4.5" when the avg key is absent, because Gson runs the implicit
     * constructor; in that case count, a primitive, reads 0 when its key is absent and data stays
     * null.
     */
    @SerializedName("avg")
    @Expose
    private String avg = "4.5";
    @SerializedName("count")
    @Expose
    private int count;
    @SerializedName("data")
    @Expose
    private List<Rating> data = null;

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Rating> getData() {
        return data;
    }

    public void setData(List<Rating> data) {
        this.data = data;
    }
}
