/*
 * Holds the super filter's choices: selected activities keyed by id, a distance, a search string
 * and the user's preference list. Gson serializes them under the names given in SerializedName.
 * updateSelection adds or removes entries, reset restores the defaults, and the getters turn ids
 * into strings for requests.
 */
package com.elbedex.wizapp.activities.superfilter.state;

import com.elbedex.wizapp.models.preferences.ActivityItem;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FilterState implements Serializable {

    @Expose
    @SerializedName("selectedMap")
    protected LinkedHashMap<Integer, ActivityItem> selectedActivities = new LinkedHashMap<Integer, ActivityItem>();

    @Expose
    @SerializedName("distance")
    protected int distance = 8000;

    @Expose
    @SerializedName("search")
    protected String search = "";

    @Expose
    @SerializedName("prefList")
    protected List<ActivityItem> preferences = new ArrayList<ActivityItem>();

    public int getDistance() {
        return distance;
    }

    public String getSearch() {
        return search;
    }

    public LinkedHashMap<Integer, ActivityItem> getSelectedActivities() {
        return selectedActivities;
    }

    public List<String> getPreferenceIds() {

        List<String> ids = new ArrayList<>();

        for (ActivityItem p : preferences) {
            ids.add(String.valueOf(p.getActivityId()));
        }

        return ids;
    }

    public String getSelectedIdsString() {
        return AppUtils.joinWith(selectedActivities.keySet().iterator(), ",");
    }

    /**
     * Preferences are left as they are; only the selection, the 8000 distance default and the
     * search text are restored.
     */
    public void reset() {
        selectedActivities.clear();
        distance = 8000;
        search = "";
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setPreferences(List<ActivityItem> preferences) {
        this.preferences = preferences;
    }

    public void updateSelection(ActivityItem activity, boolean isSelected) {
        if (isSelected) {
            selectedActivities.put(activity.getActivityId(), activity);
        }
        else {
            selectedActivities.remove(activity.getActivityId());
        }
    }
}
