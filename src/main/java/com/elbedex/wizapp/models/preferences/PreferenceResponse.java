/*
 * Receives a preferences reply from JSON: four lists of ActivityItem (other, selected, quick,
 * popular), a list of ActivityFilterModel and four int counts, each bound to its JSON key. The
 * counts are separate fields, not computed from the list sizes, so they can differ from them.
 */
package com.elbedex.wizapp.models.preferences;

import com.elbedex.wizapp.models.ActivityFilterModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PreferenceResponse
{
    /**
     * Every list starts null and stays null when its key is absent, so callers must null-check
     * before iterating; the setters may also store null.
     */
    @SerializedName("other_preferences_activity")
    @Expose
    private List<ActivityItem> otherPreferencesActivity = null;
    @SerializedName("selected_preferences_activity")
    @Expose
    private List<ActivityItem> selected_preferences_activity = null;
    @SerializedName("quick_preferences_activity")
    @Expose
    private List<ActivityItem> quickPreferencesActivity = null;
    @SerializedName("popular_preferences_activity")
    @Expose
    private List<ActivityItem> popularPreferencesActivity = null;
    @SerializedName("activity_type")
    @Expose
    private List<ActivityFilterModel> activityType = null;
    /**
     * The JSON key is spelled "selectecCount" and must match the reply exactly, or the count stays
     * 0.
     */
    @SerializedName("selectecCount")
    @Expose
    private int selectecCount = 0;

    /**
     * others_count, quick_count and popular_count have getters but no setters, so in this class
     * they get values only through deserialization and otherwise stay 0.
     */
    @SerializedName("others_count")
    @Expose
    private int others_count = 0;

    @SerializedName("quick_count")
    @Expose
    private int quick_count = 0;

    @SerializedName("popular_count")
    @Expose
    private int popular_count = 0;

    /**
     * This and the other list getters return the stored list itself, so changes made by a caller
     * appear in this object.
     */
    public List<ActivityFilterModel> getActivityType() {
        return activityType;
    }

    public List<ActivityItem> getOtherPreferencesActivity() {
        return otherPreferencesActivity;
    }

    public int getOthers_count() {
        return others_count;
    }

    public List<ActivityItem> getPopularPreferencesActivity() {
        return popularPreferencesActivity;
    }

    public int getPopular_count() {
        return popular_count;
    }

    public List<ActivityItem> getQuickPreferencesActivity() {
        return quickPreferencesActivity;
    }

    public int getQuick_count() {
        return quick_count;
    }

    public int getSelectecCount() {
        return selectecCount;
    }

    public List<ActivityItem> getSelected_preferences_activity() {
        return selected_preferences_activity;
    }

    public void setActivityType(List<ActivityFilterModel> activityType) {
        this.activityType = activityType;
    }

    public void setOtherPreferencesActivity(List<ActivityItem> otherPreferencesActivity) {
        this.otherPreferencesActivity = otherPreferencesActivity;
    }

    public void setPopularPreferencesActivity(List<ActivityItem> popularPreferencesActivity) {
        this.popularPreferencesActivity = popularPreferencesActivity;
    }

    public void setQuickPreferencesActivity(List<ActivityItem> quickPreferencesActivity) {
        this.quickPreferencesActivity = quickPreferencesActivity;
    }

    public void setSelectecCount(int selectecCount) {
        this.selectecCount = selectecCount;
    }

    public void setSelected_preferences_activity(List<ActivityItem> selected_preferences_activity) {
        this.selected_preferences_activity = selected_preferences_activity;
    }
}
