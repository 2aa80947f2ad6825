/*
 * Pages through suggested connections as two independent streams, newer and older, each with its
 * own cursor, id-keyed record map, page LiveData, loading flag and has-more flag. A reload with
 * append false resets a stream and fetches its first page; with append true it fetches the page
 * after the stream's cursor, and an empty page stops further fetches until the next reset. Each
 * response is merged into that stream's map, and the full accumulated list is posted. sendRequest
 * and checkSubscription3 read userSession, so setSession must come first; refresh reloads both
 * streams and rechecks the subscription.
 */
package com.elbedex.wizapp.viewmodels.matching;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.ApiInterface;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.ApiResponse5;
import com.elbedex.wizapp.models.CheckSubscriptionResponse;
import com.elbedex.wizapp.models.connections.ConnectionPageResponse;
import com.elbedex.wizapp.models.connections.MatchList;
import com.elbedex.wizapp.models.connections.MatchUser;
import com.elbedex.wizapp.utils.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

public class MatchingConnectionsViewModel extends ViewModel {
    private static final String TAG = MatchingConnectionsViewModel.class.getSimpleName();
    private Integer olderCursorId;
    /**
     * Starts true, unlike loadingNewer, so observers see the older stream as loading before its
     * first fetch.
     */
    private MutableLiveData<Boolean> loadingOlder = new MutableLiveData<>(true);
    /**
     * Set to false when a fetch returns an empty page; reloadOlder then skips fetching until a
     * non-append reload sets it back to true.
     */
    boolean hasOlder = true;
    /**
     * Insertion-ordered by user id, so a user repeated across pages appears once, at its first
     * position.
     */
    private LinkedHashMap<Integer, MatchUser> olderRecords = new LinkedHashMap<>();
    private MutableLiveData<MatchList> olderPage = new MutableLiveData<>(new MatchList());
    private Integer newerCursorId;
    private LinkedHashMap<Integer, MatchUser> newerRecords = new LinkedHashMap<>();
    private MutableLiveData<MatchList> newerPage = new MutableLiveData<>(new MatchList());
    private MutableLiveData<Boolean> loadingNewer = new MutableLiveData<>(false);
    private MutableLiveData<MatchUser> requestResult = new MutableLiveData<>();
    private MutableLiveData<Boolean> premium = new MutableLiveData<>(false);
    private AppPreferences userSession;
    /**
     * Shared by both streams; every non-append reload sets it back to 20.
     */
    private Integer pageSize = 20;
    boolean hasNewer = true;

    /**
     * The third argument 1 selects this stream in getSuggestedConnections, while fetchOlder passes
     * 0. A null startId asks for the first page.
     */
    private void fetchNewer(Integer startId) {
        loadingNewer.postValue(true);
        ApiInterface api = ApiClient.getAuthenticatedApi();
        Call<ConnectionPageResponse> call = api.getSuggestedConnections(pageSize, startId, 1);
        call.enqueue(new Callback<ConnectionPageResponse>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<ConnectionPageResponse> call, Response<ConnectionPageResponse> response) {
                Log.i(TAG, "Caller: " + call);
                Log.i(TAG, "response: " + response);

                ConnectionPageResponse connectionPageResponse = response.body();
                if (connectionPageResponse != null) {
                    MatchList data = connectionPageResponse.getData();
                    List<MatchUser> records1 = data.getRecords();
                    // Only an empty page ends the stream; any non-empty page, even one shorter
                    // than pageSize, keeps it open.
                    hasNewer = records1.size() != 0;
                    // The cursor becomes the last record's id, so a page ending with user 42 makes
                    // the next append start from 42; an empty page keeps the old cursor.
                    newerCursorId = records1.size() > 0 ? records1.get(records1.size() - 1).getUserId() : newerCursorId;

                    mergeRecords(data, newerPage, newerRecords);
                }
                // Runs whether or not a body came back, so the flag is also cleared after error
                // responses.
                loadingNewer.postValue(false);
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<ConnectionPageResponse> call, Throwable t) {
                Log.e(TAG, "getFriend: " + Log.getStackTraceString(t));
                loadingNewer.postValue(false);
            }
        });
    }

    private void fetchOlder(Integer startId) {
        loadingOlder.postValue(true);
        ApiInterface api = ApiClient.getAuthenticatedApi();
        Call<ConnectionPageResponse> call = api.getSuggestedConnections(pageSize, startId, 0);
        call.enqueue(new Callback<ConnectionPageResponse>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<ConnectionPageResponse> call, Response<ConnectionPageResponse> response) {
                Log.i(TAG, "Caller: " + call);
                Log.i(TAG, "response: " + response);

                ConnectionPageResponse connectionPageResponse = response.body();
                if (connectionPageResponse != null) {
                    MatchList data = connectionPageResponse.getData();
                    List<MatchUser> records1 = data.getRecords();
                    hasOlder = records1.size() != 0;
                    olderCursorId = records1.size() > 0 ? records1.get(records1.size() - 1).getUserId() : olderCursorId;

                    mergeRecords(data, olderPage, olderRecords);
                }
                loadingOlder.postValue(false);
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<ConnectionPageResponse> call, Throwable t) {
                Log.e(TAG, "getSuggestedConnections: " + Log.getStackTraceString(t));
                loadingOlder.postValue(false);
            }
        });
    }

    /**
     * Serves both streams: the parameters receive whichever page LiveData and map the caller
     * passes, whatever their names say. data's records are replaced with every stored record, so
     * observers always get the whole list, and a later copy of a user replaces the earlier one in
     * place.
     */
    private void mergeRecords(MatchList data, MutableLiveData<MatchList> olderPage, LinkedHashMap<Integer, MatchUser> olderRecords) {
        for (MatchUser item : data.getRecords()) {
            olderRecords.put(item.getUserId(), item);
        }
        List<MatchUser> ret = new ArrayList<>(olderRecords.values());
        data.setRecords(ret);

        olderPage.postValue(data);
    }

    @Inject
    public MatchingConnectionsViewModel() {

    }

    public void setSession(AppPreferences appPreferences) {
        userSession = appPreferences;
        // Posts the stored flag at once, so observers have a value before checkSubscription3
        // answers.
        premium.postValue(appPreferences.isPremiumAccount());
    }

    public MutableLiveData<MatchList> getNewerPage() {
        return newerPage;
    }

    public MutableLiveData<Boolean> getLoadingOlder() {
        return loadingOlder;
    }

    public MutableLiveData<Boolean> getPremium() {
        return premium;
    }

    public MutableLiveData<MatchList> getOlderPage() {
        return olderPage;
    }

    public MutableLiveData<MatchUser> getRequestResult() {
        return requestResult;
    }

    /**
     * Both reloads reset their streams, so each list is rebuilt from its first page.
     */
    public void refresh() {
        reloadOlder(false);
        reloadNewer(false);
        checkSubscription3();
    }

    /**
     * Clearing requestResult first means an observer does not read an earlier success as the
     * answer to this request.
     */
    public void sendRequest(MatchUser matchUser, Integer position) {
        requestResult.postValue(null);
        ApiInterface userApi = ApiClient.getAuthenticatedApi();
        Call<ApiResponse> call = userApi.makingConnectionRequest(userSession.getUserId(), matchUser.getUserId());
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    ApiResponse responseBody = response.body();
                    // Uses the body's status field, not the HTTP code; a missing body throws here
                    // and is logged by the catch.
                    int statusCode = responseBody.getStatus();

                    if (AppConstants.HTTP_OK == statusCode) {
                        // setId receives the position passed to sendRequest, so the emitted user
                        // carries that row index.
                        matchUser.setId(position);
                        // setValue relies on Retrofit calling back on the main thread, which is
                        // its Android default.
                        requestResult.setValue(matchUser);
                    }

                } catch (Exception e) {
                    Log.e(TAG, "sendRequest: " + Log.getStackTraceString(e));
                }
            }


            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.e(TAG, "sendRequest: " + Log.getStackTraceString(t));
            }
        });
    }

    public void checkSubscription3() {
        HashMap<String, String> map = new HashMap<>();
        // Uses ApiClient.getApi(false) and an empty parameter map, unlike the authenticated calls
        // above.
        ApiInterface userApi = ApiClient.getApi(false);
        Call<ApiResponse5> call = userApi.checkSubscription(map);
        call.enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                Log.i(TAG, "Caller: " + call);
                Log.i(TAG, "response: " + response);

                // Unlike the other callbacks, this one tests the HTTP status code rather than a
                // status field in the body.
                if (response.code() == AppConstants.HTTP_OK) {
                    CheckSubscriptionResponse responseBody = response.body().toResponseModel(CheckSubscriptionResponse.class);
                    // Only a value of exactly 1 counts as premium; any other value maps to false.
                    boolean ispremum = responseBody.getSubscriptionPremium() == 1 ? true : false;
                    Log.i(TAG, "response: " + responseBody.getSubscriptionPremium());
                    premium.postValue(ispremum);
                    userSession.setPremiumAccount(ispremum);
                }

            }

            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
                Log.e(TAG, "checkIspremiumApi: "+Log.getStackTraceString(t) );

            }
        });
    }

    /**
     * With append false, it clears the newer stream's cursor and records and re-enables it before
     * fetching from the start. With append true, it continues from newerCursorId, and it does
     * nothing once hasNewer is false.
     */
    public void reloadNewer(boolean append) {
        if (!append) {
            pageSize = 20;
            newerCursorId = null;
            newerRecords.clear();
            hasNewer = true;
        }
        if (hasNewer)
            fetchNewer(newerCursorId);
    }

    /**
     * Mirrors reloadNewer for the older stream, using olderCursorId, olderRecords and hasOlder.
     */
    public void reloadOlder(boolean append) {
        if (!append) {
            pageSize = 20;
            olderCursorId = null;
            olderRecords.clear();
            hasOlder = true;
        }
        if (hasOlder)
            fetchOlder(olderCursorId);
    }
}
