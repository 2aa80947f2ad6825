/*
 * Pages through recommended profiles for boosting from the authenticated API and exposes the
 * accumulated list and a loading flag as LiveData. setUser stores the user and starts a reset
 * load. Each loadRecommendedProfiles call fetches one page at the shared offset and hands it to
 * mergeActions, which folds it into an id-keyed cache and posts the merged result. offset and
 * hasMore change only inside the success callback, so a failed request leaves them as they were
 * and the next call asks for the same page again.
 */
package com.elbedex.wizapp.viewmodels.boost;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.activities.boost.model.BoostActionItem;
import com.elbedex.wizapp.activities.boost.model.BoostActionListData;
import com.elbedex.wizapp.activities.boost.model.BoostActionListResponse;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.ApiResponse5;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.codec.AddressUtils.ResultCallback2;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoostActionListDetailViewModel extends ViewModel {
    private static final String TAG = BoostActionListDetailViewModel.class.getSimpleName();
    private AppPreferences user;
    /**
     * Keyed by item id in arrival order; a repeated id replaces the stored item but keeps its
     * first position, so overlapping pages do not create duplicates.
     */
    LinkedHashMap<Integer, BoostActionItem> actionCache = new LinkedHashMap<>();
    /**
     * Starts with an empty BoostActionListData so mergeActions can read its items and metadata
     * before the first response arrives.
     */
    private  MutableLiveData<BoostActionListData> actions = new MutableLiveData<>(new BoostActionListData());

    private MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    private Integer pageSize = 30;
    private Integer offset= 0;
    private boolean hasMore = true;

    @Inject
    public BoostActionListDetailViewModel() {
    }



    /**
     * Builds the posted value by reusing the incoming page object: its items become the whole
     * cache and its user metadata the union of old and new entries. Example: a cache holding ids
     * 1, 2 and 3 plus a page with ids 3 and 4 gives items 1, 2, 3, 4, with the new item 3 in the
     * old slot.
     */
    private void mergeActions(BoostActionListData data, boolean isReset)
    {
        BoostActionListData currentList = actions.getValue();
        if(isReset) {
            currentList.getItems().clear();
            currentList.getMetadata().getUser().clear();
            actionCache.clear();
        }
        for (BoostActionItem item : data.getItems()) {
            actionCache.put(item.getId(), item);
        }
        data.getItems().clear();
        data.getItems().addAll(actionCache.values());

        // Old entries are kept and the page's entries overwrite shared keys, then the full map is
        // copied back into the page so the next merge finds every entry on the posted object.
        currentList.getMetadata().getUser().putAll(data.getMetadata().getUser());
        data.getMetadata().getUser().clear();
        data.getMetadata().getUser().putAll(currentList.getMetadata().getUser());
        actions.postValue(data);
    }


    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<BoostActionListData> getActions() {
        return actions;
    }

    public void loadRecommendedProfiles(boolean isRefresh)
    {

        // A refresh restarts from the first page and turns paging back on; the cache itself is
        // cleared only when the reset response is merged.
        if (isRefresh) {
            pageSize = 30;
            offset = 0;
            hasMore = true;
        }
        // After a short page arrives, later calls send nothing until a refresh.
        if (hasMore) {
            loading.postValue(true);

            final Call<BoostActionListResponse> call3 = ApiClient.getAuthenticatedApi()
                    .getRecommendedProfileV3(pageSize, offset);
            final boolean isReset = isRefresh;
            call3.enqueue(new Callback<BoostActionListResponse>() {
                @Override
                public void onFailure(Call<BoostActionListResponse> call, Throwable t) {
                    Log.e(TAG, "getRecommendedProfileApi: " + Log.getStackTraceString(t));
                    loading.postValue(false);
                }

                @Override
                public void onResponse(Call<BoostActionListResponse> call, Response<BoostActionListResponse> response) {

                    Log.i(TAG, "Caller: " + call);
                    Log.i(TAG, "response: " + response);
                    // Cleared before parsing so the loading state ends even when the body cannot
                    // be read.
                    loading.postValue(false);
                    try {
                        // A null body throws here and lands in the catch, leaving offset and
                        // hasMore unchanged.
                        BoostActionListData data = response.body().getData();
                        // Example: a first page of 30 items gives offset 30 and keeps hasMore; a
                        // next page of 12 gives offset 42 and ends paging.
                        offset += response.body().getData().getItems().size();
                        hasMore = response.body().getData().getItems().size() >= pageSize;
                        mergeActions(data, isReset);

                    } catch (Exception err) {
                        // Malformed responses are ignored.
                    }
                }

            });
        }
    }

    public void setUser(AppPreferences user) {

        this.user = user;
        // Always a reset load, so setting the user reloads from the first page.
        refresh();
    }
    public void refresh()
    {

        loadRecommendedProfiles(true);
    }


    /**
     * setUser must come first, because the sender id is read from user. A body whose status equals
     * AppConstants.HTTP_OK broadcasts a ContentItem tagged "friendreq" with mateId on the default
     * EventBus before onSuccess; any other status, a missing body or a transport failure ends in
     * onError.
     */
    public void sendFriendRequest(Integer mateId, final ResultCallback2<Response<ApiResponse>> callback) {
        final Call<ApiResponse> call = ApiClient.getAuthenticatedApi()
                .sendFriendRequest(user.getUserId(), mateId);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    int status = (response.body()).getStatus();

                    if (AppConstants.HTTP_OK == status) {

                        EventBus
                                .getDefault().post(
                                        new ContentItem("friendreq", mateId)
                                );

                        // An exception thrown by onSuccess is also caught below and reported
                        // through onError.
                        callback.onSuccess(response);
                    } else {

                        callback.onError(new Exception("Action failed!"));
                    }
                }
                catch (Exception e)
                {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                callback.onError(t);
            }
        });

    }
    /**
     * Sends a click report with body {"id": boostActionId} through the non-authenticated client;
     * success and failure are only logged.
     */
    public void trackBoostClick(int boostActionId)
    {
        HashMap map = new HashMap<String, Object>();
        map.put("id",boostActionId);
        final Call<ApiResponse5> call3 = ApiClient.getApi(false).postBoostActionTrackingClickV3(map);
        call3.enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
                Log.e(TAG, "trackingClickApi: " + Log.getStackTraceString(t));

            }

            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {

                Log.i(TAG, "Caller: " + call);
                Log.i(TAG, "response: " + response);

            }

        });

    }
}
