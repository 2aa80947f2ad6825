/*
 * Pages the list of received requests. Results are kept in a map keyed by the interested user's
 * id, so a record returned again replaces the earlier one instead of being listed twice.
 * refresh(false) clears the map and restarts paging, and refresh(true) fetches the next page while
 * hasMore holds. init stores the session, publishes the cached premium flag, then reloads the
 * requests and checks the subscription. checkPremium writes its result back into that session.
 */
package com.elbedex.wizapp.viewmodels.matching;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.ApiResponse5;
import com.elbedex.wizapp.models.CheckSubscriptionResponse;
import com.elbedex.wizapp.models.connections.linkup.ActivitySent;
import com.elbedex.wizapp.models.connections.linkup.InterestPage;
import com.elbedex.wizapp.models.connections.linkup.InterestRecord;
import com.elbedex.wizapp.models.connections.linkup.LinkupRequestsResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AddressUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchingRequestsViewModel extends ViewModel {

    private static final String TAG = MatchingRequestsViewModel.class.getSimpleName();

    private AppPreferences session;
    MutableLiveData<Boolean> loading;
    /**
     * Holds every record received since the last reset, in first-arrival order; its size also
     * becomes the next offset.
     */
    private LinkedHashMap<Integer, InterestRecord> requestMap;
    MutableLiveData<InterestPage> requests;
    private MutableLiveData<Boolean> premium;

    private Integer limit;
    private int offset;
    /**
     * Becomes false after an empty page, so refresh(true) stops sending requests until
     * refresh(false) sets it true again.
     */
    private boolean hasMore;

    @Inject
    public MatchingRequestsViewModel() {
        loading = new MutableLiveData<>(false);
        requestMap = new LinkedHashMap<>();
        requests = new MutableLiveData<>(new InterestPage());
        premium = new MutableLiveData<>(false);

        limit = 20;
        offset = 0;
        hasMore = true;
    }

    private void loadRequests() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("limit", limit.toString());
        params.put("offset", offset);
        // loading is cleared on both failure and response, including a null body.
        loading.postValue(true);
        ApiClient.getAuthenticatedApi().getRequestLinkupReceivedV3(limit, offset).enqueue(new Callback<LinkupRequestsResponse>() {
            @Override
            public void onFailure(Call<LinkupRequestsResponse> call, Throwable t) {
                Log.e(TAG, Log.getStackTraceString(t));
                loading.postValue(false);

            }

            @Override
            public void onResponse(Call<LinkupRequestsResponse> call, Response<LinkupRequestsResponse> response) {
                Log.i(TAG, "Caller: " + call);
                Log.i(TAG, "response: " + response);
                loading.postValue(false);
                LinkupRequestsResponse body = response.body();
                if (body != null) {
                    InterestPage data = body.getData();
                    final List<InterestRecord> newRecords = data.getContent();
                    // A null body skips this block, leaving hasMore, offset and the published page
                    // as they were.
                    hasMore = newRecords.size() != 0;
                    mergeRequests(data, requests, requestMap);
                    // offset counts distinct records kept, not the records returned. Example: 20
                    // stored, then a 20-record page with 2 repeated ids gives 38, so offset
                    // becomes 38.
                    offset = requestMap.size();
                }
            }
        });
    }

    /**
     * Writes the page into the map, then publishes the page object with its content replaced by a
     * copy of all stored records. postValue lets this work from any thread.
     */
    private void mergeRequests(InterestPage data, MutableLiveData<InterestPage> requests, LinkedHashMap<Integer, InterestRecord> requestMap) {
        for (InterestRecord record : data.getContent())
            requestMap.put(record.getInterestedId(), record);
        data.setContent(new ArrayList<>(requestMap.values()));
        requests.postValue(data);
    }

    public void checkPremium() {
        HashMap<String, String> fields = new HashMap<>();
        ApiClient.getApi(false).checkSubscription(fields)
                .enqueue(new Callback<ApiResponse5>() {
                    @Override
                    public void onFailure(Call<ApiResponse5> call, Throwable throwable) {
                        Log.e(TAG, "checkIspremiumApi: " + Log.getStackTraceString(throwable));
                    }

                    @Override
                    public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                        Log.i(TAG, "Caller: " + call);
                        Log.i(TAG, "response: " + response);

                        // Checks the HTTP code, not a status field in the body. Any other code
                        // leaves premium and the session unchanged.
                        if (response.code() == AppConstants.HTTP_OK) {
                            CheckSubscriptionResponse body = response.body().toResponseModel(CheckSubscriptionResponse.class);
                            // Only a subscriptionPremium value of 1 counts as premium. The result
                            // is both published and saved to the session, so session must be set
                            // by init first.
                            boolean isPremium = body.getSubscriptionPremium() == 1;
                            Log.i(TAG, "response: " + body.getSubscriptionPremium());
                            premium.postValue(isPremium);
                            session.setPremiumAccount(isPremium);
                        }
                    }
                });
    }

    public void refresh(boolean loadMore) {
        // A reset clears the map but not the published page, so the old list stays visible until
        // the first new page replaces it.
        if (!loadMore) {
            limit = 20;
            offset = 0;
            requestMap.clear();
            hasMore = true;
        }
        if (hasMore)
            loadRequests();
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<Boolean> getPremium() {
        return premium;
    }

    public MutableLiveData<InterestPage> getRequests() {
        return requests;
    }

    public void init(AppPreferences session) {
        this.session = session;
        // Publishes the flag cached in the session so observers have a value before checkPremium
        // answers.
        premium.postValue(session.isPremiumAccount());
        reload();
    }

    public void reload() {
        refresh(false);
        checkPremium();
    }

    /**
     * Asks the server to delete the received request identified by both ids. Any HTTP response,
     * even one with a null body, goes to onSuccess. The stored list is not changed, so a
     * refresh(false) is needed to drop the record.
     */
    public void rejectRequest(int interestedId, int interestId, AddressUtils.ResultCallback2<ApiResponse> callback) {
        ActivitySent model = new ActivitySent(interestedId, interestId);

        ApiClient.getAuthenticatedApi().deleteLinkupRequestReceivedV3(model).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.e(TAG, "rejectLinkupRequestApi" + Log.getStackTraceString(t));
                callback.onError(t);
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                Log.i(TAG, "Caller: " + call);
                Log.i(TAG, "response: " + response);
                callback.onSuccess(response.body());
            }
        });
    }
}
