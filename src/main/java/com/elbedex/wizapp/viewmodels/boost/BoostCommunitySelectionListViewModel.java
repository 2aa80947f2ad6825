/*
 * Loads the current user's communities page by page for choosing one to boost, and exposes the
 * deduplicated list, a loading flag and the total count. setUser stores the user and starts a
 * refresh. Later loadGroups(false) calls fetch the next page at the shared offset until a short
 * page turns hasMore off. Responses go into a group-id-keyed cache, and the whole cache is posted
 * as a fresh list. Unlike the offset, the cache is reset only when a refresh response arrives.
 */
package com.elbedex.wizapp.viewmodels.boost;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel;
import com.elbedex.wizapp.models.group.ActivityGroupPagedResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoostCommunitySelectionListViewModel extends ViewModel {

    private static final String TAG = BoostCommunitySelectionListViewModel.class.getSimpleName();

    AppPreferences user;

    /**
     * Keyed by group id in first-arrival order, so a group repeated across pages appears once.
     */
    private LinkedHashMap<Integer, ActivityGroupDetailDataModel> groupCache = new LinkedHashMap<>();
    MutableLiveData<List<ActivityGroupDetailDataModel>> groups = new MutableLiveData(new ArrayList<>());
    MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    /**
     * Also the hasMore threshold: fewer than 15 groups in a page ends paging.
     */
    private Integer pageSize = 15;
    private int totalCount = 0;
    private int offset= 0;
    private boolean hasMore = true;

    @Inject
    public BoostCommunitySelectionListViewModel() {
    }

    /**
     * Posts a new ArrayList copy, so each update reaches observers as a separate list object.
     */
    private void addGroups(List<ActivityGroupDetailDataModel> groupsList)
    {
        for(ActivityGroupDetailDataModel group: groupsList)
        {
            groupCache.put(group.getGroupId(), group);
        }
        groups.postValue(new ArrayList(groupCache.values()));
    }
    public MutableLiveData<List<ActivityGroupDetailDataModel>> getGroups() {
        return groups;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public void loadGroups(boolean isRefresh)
    {
        // Only the paging position is reset here; the old groups remain in the cache until the
        // reset response is handled.
        if (isRefresh) {

            offset = 0;
            hasMore = true;
        }
        HashMap<String, String> args = new HashMap<>();

        args.put("limit", String.valueOf(pageSize));
        args.put("offset", String.valueOf(offset));
        args.put("timezone", AppUtils.getTimeZone());
        if (hasMore) {
            // setValue has to run on the main thread, and so do the setValue calls in the
            // callbacks below.
            loading.setValue(true);
            final Call<ActivityGroupPagedResponse> call =
                    ApiClient.getAuthenticatedApi().getMyGroups(args);

            call.enqueue(new Callback<ActivityGroupPagedResponse>() {
                @Override
                public void onFailure(Call<ActivityGroupPagedResponse> call, Throwable t) {
                    Log.e(TAG, "getMyCommunities: " + Log.getStackTraceString(t));
                    loading.setValue(false);
                }

                @Override
                public void onResponse(Call<ActivityGroupPagedResponse> call, Response<ActivityGroupPagedResponse> response) {

                    Log.i(TAG, "Caller: " + call);
                    Log.i(TAG, "response: " + response);
                    loading.setValue(false);
                    try {
                        List data = response.body().getData();
                        // Example: 15 groups move offset from 0 to 15 and keep hasMore; 7 more
                        // move it to 22 and end paging.
                        offset += data.size();
                        hasMore = data.size() >= pageSize;
                        // Clearing only after a reset response has arrived keeps the old groups
                        // shown during the request, and keeps them if that request fails or its
                        // body cannot be read.
                        if (isRefresh) {
                            groupCache.clear();
                        }
                        addGroups(data);

                        // Set after merging, so an exception earlier in the block keeps the
                        // previous count.
                        totalCount =response.body().getTotalCount();
                    } catch (Exception err) {
                        // Malformed responses are ignored.
                    }
                }

            });
        }
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setUser(AppPreferences user) {

        this.user = user;

        loadGroups(true);
    }
}
