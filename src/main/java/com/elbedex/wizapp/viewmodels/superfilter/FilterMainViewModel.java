/*
 * Holds the state of a filter screen: the stored activity types, the current selection, and pages
 * of preference items fetched from the authenticated API. `init` must run first, because it sets
 * `dataSource`, which `handleResponse` writes to. Each page request uses `loadedCount` as its
 * offset. Its result is merged into two insertion-ordered maps keyed by id, so a repeated item
 * replaces its entry instead of being added twice. The merged lists reach observers through the
 * `data` LiveData, and the loading flag is raised before each request and lowered in both
 * callbacks.
 */
package com.elbedex.wizapp.viewmodels.superfilter;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.activities.superfilter.state.FilterState;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.models.ActivityFilterModel;
import com.elbedex.wizapp.models.preferences.ActivityItem;
import com.elbedex.wizapp.models.preferences.ActivityTypesResponse;
import com.elbedex.wizapp.models.preferences.PreferenceResponse;
import com.elbedex.wizapp.utils.AppPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilterMainViewModel extends ViewModel {
    private static final String TAG = "FilterMainViewModel";

    private AppPreferences dataSource;

    /**
     * Sent as a string with every page request, alongside `loadedCount` as the offset.
     */
    private int pageSize = 51;
    private MutableLiveData<Boolean> loading =  new MutableLiveData<>(false);;
    private MutableLiveData<List<ActivityFilterModel>> activityTypes =  new MutableLiveData<>(new ArrayList<>());
    /**
     * Accumulates activity types across pages. A later page with the same id replaces the value
     * but keeps the entry's original position.
     */
    LinkedHashMap<Integer, ActivityFilterModel> activityTypeMap = new LinkedHashMap<>();

    private MutableLiveData<PreferenceResponse> data =  new MutableLiveData<>(new PreferenceResponse());
    /**
     * Accumulates other-preference items by activity id across pages, in the order they first
     * arrived.
     */
    LinkedHashMap<Integer, ActivityItem> otherPreferenceMap = new LinkedHashMap<>();
    private MutableLiveData<FilterState> selection =  new MutableLiveData<>(new FilterState());

    private String query = "";
    // -1 means no activity type is selected
    private int selectedActivityTypeId = -1;

    /**
     * Counts only other-preference items received since the last reset. Activity types are not
     * counted. It is used as the request offset and compared with `getOthers_count` in `loadMore`.
     */
    int loadedCount = 0;

    @Inject
    public FilterMainViewModel() {
    }

    public MutableLiveData<FilterState> getSelection() {
        return selection;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<List<ActivityFilterModel>> getActivityTypes() {
        return activityTypes;
    }

    public MutableLiveData<PreferenceResponse> getData() {
        return data;
    }

    /**
     * Fetches the next page only when resetting, when no response is held yet, or when fewer items
     * are loaded than the server reports. For example, with `others_count` 120 and `loadedCount`
     * 102 it fetches; with `loadedCount` 120 it does nothing.
     */
    public void loadMore(boolean reset) {
        PreferenceResponse value = data.getValue();
        if (reset ||value == null ||loadedCount < value.getOthers_count())
            loadPreferences(query, selectedActivityTypeId, reset);
    }

    public void init(AppPreferences dataSource, FilterState selection) {
        this.dataSource = dataSource;

        // A null selection keeps the empty `FilterState` created with the field.
        if (selection != null)
            this.selection.postValue(selection);

        // Shows the activity types stored from the last response before the network answers.
        activityTypes.postValue(dataSource.getPostPreferenceFilter());

        loadPreferences("",-1, false);
    }

    /**
     * Selecting the same id twice clears the choice. With 5 selected, toggling 5 gives -1, and
     * toggling 7 gives 7. No request is made here; the next `loadMore` uses the new value.
     */
    public void toggleActivityType(int activityTypeId) {
        this.selectedActivityTypeId = (selectedActivityTypeId == activityTypeId) ? -1 : activityTypeId;
    }


    /**
     * Mutates the `FilterState` object currently held and posts it again so observers are
     * notified. This assumes the selection value is non-null.
     */
    public void selectPreference(ActivityItem activityItem, boolean isSelected) {
        FilterState filterState = this.selection.getValue();
        filterState.updateSelection(activityItem, isSelected);
        this.selection.postValue(filterState);
    }

    private void loadPreferences(String q, int activityTypeId, boolean reset) {
        // A reset also drops every selected activity, and it clears the offset and both maps so
        // the next page starts from zero.
        if (reset) {
            FilterState filterState = this.selection.getValue();
            filterState.getSelectedActivities().clear();
            this.selection.postValue(filterState);
            loadedCount = 0;
            activityTypeMap.clear();
            otherPreferenceMap.clear();
        }
        Call<ActivityTypesResponse> call;
        // An id of -1 queries all preferences; any other id narrows the request to that activity
        // type.
        if (activityTypeId == -1)
            call = ApiClient.getAuthenticatedApi().getAllPreferences(""+loadedCount, ""+ pageSize, q);
        else
            call = ApiClient.getAuthenticatedApi().getPreferences(""+loadedCount, ""+ pageSize, ""+activityTypeId, q);

        loading.postValue(true);
        call.enqueue(new Callback<ActivityTypesResponse>() {
            @Override
            public void onResponse(Call<ActivityTypesResponse> call, Response<ActivityTypesResponse> response) {
                loading.postValue(false);
                Log.i(TAG, "Caller: " + call);
                Log.i(TAG, "response: " + response);

                // A null body or any exception thrown while merging is only logged; the loading
                // flag has already been lowered.
                try {
                    PreferenceResponse responseData = response.body().getData();
                    handleResponse(responseData);
                } catch (Exception e) {
                    Log.e(TAG, "onResponse error: "+ Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFailure(Call<ActivityTypesResponse> call, Throwable t) {
                loading.postValue(false);
                Log.e(TAG, "getPreferences: " + Log.getStackTraceString(t));
            }
        });
    }

    //Merge the result with the existing data.
    private void handleResponse(PreferenceResponse responseData) {
        List<ActivityFilterModel> list = responseData.getActivityType();
        List<ActivityItem> list1 = responseData.getOtherPreferencesActivity();

        for (ActivityFilterModel item: list)
            activityTypeMap.put(item.getActivity_type_id(), item);

        for (ActivityItem item: list1)
            otherPreferenceMap.put(item.getActivityId(), item);

        // Advances the offset by this page's raw item count, including items whose ids were
        // already in the map.
        loadedCount = loadedCount + list1.size();
        // Replaces the page lists in the response with the accumulated ones, so `data` always
        // carries every page loaded since the last reset.
        responseData.setActivityType(new ArrayList<>(activityTypeMap.values()));
        responseData.setOtherPreferencesActivity(new ArrayList<>(otherPreferenceMap.values()));

        // Unlike `data`, this publishes and stores only the current page's activity types, not the
        // merged map.
        activityTypes.postValue(list);
        data.postValue(responseData);
        dataSource.setPostPreferenceFilter(list);
    }

    /**
     * Sets each item's selected flag to 1 if its id is in the selection map and 0 otherwise. A
     * null or empty list is left alone.
     */
    public void markSelected(List<ActivityItem> items) {
        if (items != null && items.size() > 0) {
            FilterState filterState = this.selection.getValue();
            for (ActivityItem item : items) {
                item.setSelected(filterState.getSelectedActivities().get(item.getActivityId()) != null ? 1 : 0);
            }
        }
    }

}
