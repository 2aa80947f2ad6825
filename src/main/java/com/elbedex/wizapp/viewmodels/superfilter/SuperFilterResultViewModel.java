/*
 * Loads pages of users near a stored latitude and longitude that match a `FilterState`, and merges
 * them by user id into the `results` LiveData. It also checks the subscription status and sends
 * connection requests. `init` must come before `load`, since it sets the coordinates, the filter
 * and `dataSource`, which the subscription check and the connection request use. Each fetch uses
 * `loadedCount` as its offset, and a reset zeroes that offset and empties `usersById`.
 */
package com.elbedex.wizapp.viewmodels.superfilter;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.activities.profile.update0422.dialogs.GroupMenuDialogs;
import com.elbedex.wizapp.activities.superfilter.state.FilterState;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.BooleanDataResponse;
import com.elbedex.wizapp.models.curiosity.CuriosityResponse;
import com.elbedex.wizapp.models.curiosity.SuperFilterContent;
import com.elbedex.wizapp.models.curiosity.SuperFilterUser;
import com.elbedex.wizapp.utils.AppPreferences;

import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuperFilterResultViewModel extends ViewModel {
    private static final String TAG = "SuperFilterResultViewModel";
    private AppPreferences dataSource;
    private double latitude;
    private double longitude;
    /**
     * Used as-is when `init` receives a null filter.
     */
    private FilterState filter = new FilterState();

    /**
     * `checkSubscription` updates this with `setValue`, which LiveData only accepts on the main
     * thread.
     */
    private MutableLiveData<Boolean> subscriptionLoading = new MutableLiveData<>(false);;
    private MutableLiveData<Boolean> loading = new MutableLiveData<>(false);;
    private MutableLiveData<Boolean> subscribed = new MutableLiveData<>(false);
    /**
     * Accumulates users across pages in the order they first arrived; a repeated id replaces the
     * user in place.
     */
    LinkedHashMap<Integer, SuperFilterUser> usersById = new LinkedHashMap<>();
    private MutableLiveData<SuperFilterContent> results =  new MutableLiveData<>(new SuperFilterContent());;
    /**
     * Receives a user whose friend status was set to PENDING by a successful connection request.
     */
    private MutableLiveData<SuperFilterUser> updatedUser =  new MutableLiveData<>();

    /**
     * Offset for the next page, raised by each page's raw content size.
     */
    private Integer loadedCount = 0;
    private final int pageSize = 30;

    @Inject
    public SuperFilterResultViewModel() {
    }

    public FilterState getFilter() {
        return filter;
    }

    public MutableLiveData<Boolean> getSubscriptionLoading() {
        return subscriptionLoading;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<SuperFilterContent> getResults() {
        return results;
    }

    public MutableLiveData<Boolean> getSubscribed() {
        return subscribed;
    }

    public void init(AppPreferences dataSource, FilterState filter, double latitude, double longitude) {
        this.dataSource = dataSource;
        this.latitude = latitude;
        this.longitude = longitude;

        if (filter != null) {
            this.filter = filter;
            Log.i(TAG, "init: " + filter.getSelectedIdsString() + "\t" + filter.getDistance());
        }

        // Publishes the stored subscription flag immediately; `checkSubscription` replaces it once
        // the server answers.
        subscribed.postValue(dataSource.isSuperFilterEnabled());
        load(true, true);
    }

    public void load(boolean checkSubscription, boolean reset) {
        if (checkSubscription)
            checkSubscription();

        fetchResults(reset);
    }

    /**
     * Clears the response's own content list and refills it with every accumulated user, so
     * observers get all pages at once. For example, page one with users 1, 2, 3 and page two with
     * users 3, 4 posts 1, 2, 3, 4, with user 3 taking page two's data.
     */
    private void mergeResults(SuperFilterContent responseData, boolean reset) {

        List<SuperFilterUser> list = responseData.getContent();

        for (SuperFilterUser item: list)
            usersById.put(item.getUserId(), item);

        responseData.getContent().clear();
        responseData.getContent().addAll(usersById.values());

        results.postValue(responseData);
    }


    /**
     * On a readable response, the server's answer is saved to preferences and posted. On a missing
     * body or failure, the previous `subscribed` value stays.
     */
    public void checkSubscription() {
        subscriptionLoading.setValue(true);
        String productId = "com.wizapp.superfilter";

        ApiClient.getApi(false).isValidSubscriptionV3(productId).enqueue(new Callback<BooleanDataResponse>() {
            @Override
            public void onResponse(Call<BooleanDataResponse> caller, Response<BooleanDataResponse> response) {
                Log.i(TAG, "Caller: " + caller);
                Log.i(TAG, "response: " + response);
                subscriptionLoading.setValue(false);
                try {
                    boolean isValid = response.body().getData();
                    dataSource.setSuperFilterEnabled(isValid);
                    subscribed.postValue(isValid);
                } catch (Exception e) {
                    //no-op
                }
            }

            @Override
            public void onFailure(Call<BooleanDataResponse> caller, Throwable t) {
                Log.e(TAG, "onFailure: "+ Log.getStackTraceString(t));
                subscriptionLoading.setValue(false);
            }
        });
    }

    public void fetchResults(boolean reset) {
        // Must run before the request so the offset sent below is 0 and stale users do not mix
        // into the new results.
        if (reset) {
            loadedCount = 0;
            usersById.clear();
        }

        loading.postValue(true);

        // The coordinates are sent as strings; the distance, search text and preference ids come
        // from the current filter.
        ApiClient.getApi(false).filterCuriosityV3(""+latitude, ""+longitude, filter.getDistance(), pageSize, loadedCount, filter.getSearch(), 1, filter.getPreferenceIds())
                .enqueue(new Callback<CuriosityResponse>() {
                    @Override
                    public void onResponse(Call<CuriosityResponse> call, Response<CuriosityResponse> response) {
                        loading.postValue(false);
                        Log.i(TAG, "Caller: " + call);
                        Log.i(TAG, "response: " + response);

                        try {
                            SuperFilterContent responseData = response.body().getData();
                            // Counted before merging, so duplicates still move the offset. For
                            // example, three users and then two, one of them repeated, give an
                            // offset of 5 while four users are shown.
                            loadedCount = loadedCount + responseData.getContent().size();
                            mergeResults(responseData, reset);
                        } catch (Exception e) {
                            Log.e(TAG, "fetchResults: " + Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onFailure(Call<CuriosityResponse> call, Throwable t) {
                        loading.postValue(false);
                        Log.e(TAG, "getPreferences: " + Log.getStackTraceString(t));
                    }
                });

    }

    /**
     * Success depends on the status field inside the response body, not on the HTTP code. A null
     * body throws and is reported through `callback.onError`, as is any non-OK status, which
     * carries the server's message.
     */
    public void sendConnectionRequest(SuperFilterUser data, Integer position, GroupMenuDialogs.UnblockCallback callback) {
        loading.postValue(true);
        ApiClient.getAuthenticatedApi().makingConnectionRequest(dataSource.getUserId(), data.getUserId()).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call,
                                         Response<ApiResponse> response) {
                loading.postValue(false);
                try {
                    int status = response.body().getStatus();
                    if (AppConstants.HTTP_OK == status) {
                        data.setFriendStatus("PENDING");
                        updatedUser.setValue(data);
                        callback.onSuccess();
                    } else {
                        callback.onError(new Exception(response.body().getMessage()));
                    }
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.e(TAG, "send Request: " + Log.getStackTraceString(t));
                loading.postValue(false);
                callback.onError(t);
            }

        });
    }
}
