/*
 * Holds the criteria of a boost list filter: an optional start and end date as strings, plus a
 * list of selected ids, all exposed to Gson under the same names as the fields. Callers change the
 * criteria through the setters or by toggling ids, and countActiveFilters reports how many filter
 * groups are in use.
 */
package com.elbedex.wizapp.activities.boost.label;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BoostFilter implements Serializable {
    @Expose
    @SerializedName("startDate")
    protected String startDate;
    @Expose
    @SerializedName("endDate")
    protected String endDate;
    @Expose
    @SerializedName("selectedMap")
    protected ArrayList<String> selectedMap = new ArrayList<>();

    public String getEndDate() {
        return this.endDate;
    }

    /**
     * Counts groups, not values, so the result is 0, 1 or 2. For example, two selected ids and
     * only an end date give 1 + 1 = 2.
     */
    public int countActiveFilters() {
        int cnt = 0;
        if (this.selectedMap != null && this.selectedMap.size() > 0) {
            cnt++;
        }
        // Either date alone is enough, and both dates together still count once.
        if (this.startDate != null || this.endDate != null) {
            cnt++;
        }
        return cnt;
    }

    public ArrayList<String> getSelectedMap() {
        return this.selectedMap;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setSelectedMap(ArrayList<String> selectedMap) {
        this.selectedMap = selectedMap;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Adds the id when absent and removes it when present. When the list is built only through
     * this method, each id appears at most once.
     */
    public void toggleSelectedMap(String id) {
        if (this.selectedMap.contains(id)) {
            this.selectedMap.remove(id);
        } else {
            this.selectedMap.add(id);
        }
    }
}
