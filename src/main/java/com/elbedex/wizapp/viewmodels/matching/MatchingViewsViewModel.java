/*
 * Pages the list of users who viewed the profile and exposes it, the premium flag and a selected
 * profile as LiveData. Unlike the other lists, the next page is requested with the last received
 * viewer's user id as the offset, not a count. Viewers are merged into a map keyed by user id,
 * which a reload clears. fetchViewers reports through ViewersCallback, and loadViewers decides how
 * the result is merged. init must set the session before checkPremium or unfriend run.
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
import com.elbedex.wizapp.models.connections.ConnectionPageResponse;
import com.elbedex.wizapp.models.connections.MatchList;
import com.elbedex.wizapp.models.connections.MatchUser;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchingViewsViewModel extends ViewModel {

    private static final String TAG = MatchingViewsViewModel.class.getSimpleName();

    private AppPreferences session;
    MutableLiveData<Boolean> loading;
    /**
     * Holds viewers since the last reset, keyed by user id in first-seen order; a repeated viewer
     * keeps its place and takes the newer record.
     */
    LinkedHashMap<Integer, MatchUser> viewerMap;
    MutableLiveData<MatchList> viewers;
    private MutableLiveData<MatchUser> selectedProfile;
    private MutableLiveData<Boolean> premium;

    private Integer limit;
    private int offset;
    /**
     * Becomes false after an empty page; loadViewers(true) then sends nothing until
     * loadViewers(false) sets it true again.
     */
    boolean hasMore;

    @Inject
    public MatchingViewsViewModel() {
        loading = new MutableLiveData<>(false);
        viewerMap = new LinkedHashMap<>();
        viewers = new MutableLiveData<>(new MatchList());
        selectedProfile = new MutableLiveData<>();
        premium = new MutableLiveData<>(false);
        limit = 20;
        offset = 0;
        hasMore = true;
    }

    /**
     * The offset is a parameter, but the page size comes from the limit field. A null body calls
     * neither callback, so paging state stays as it was.
     */
    private void fetchViewers(int offset, ViewersCallback callback) {
        Call<ConnectionPageResponse> call = ApiClient.getAuthenticatedApi().getProfileViewer(limit, offset);
        call.enqueue(new Callback<ConnectionPageResponse>() {
            @Override
            public void onFailure(Call<ConnectionPageResponse> call, Throwable t) {
                Log.e(TAG, "getProfileViewer: " + Log.getStackTraceString(t));
                callback.onError(t);
            }

            @Override
            public void onResponse(Call<ConnectionPageResponse> call, Response<ConnectionPageResponse> response) {
                Log.i(TAG, "Caller: " + call);
                Log.i(TAG, "response: " + response);
                ConnectionPageResponse body = response.body();
                if (body != null) {
                    MatchList data = body.getData();
                    callback.onSuccess(data);
                }
            }
        });
    }

    /**
     * When append is false, the map is cleared again here, after the response arrives. Any viewers
     * that a load-more response merged between the reset and this response are dropped too.
     */
    private void mergeViewers(MatchList data, LinkedHashMap<Integer, MatchUser> viewerMap, MutableLiveData<MatchList> viewers, boolean append) {
        if (!append) {
            viewerMap.clear();
        }

        for (MatchUser record : data.getRecords())
            viewerMap.put(record.getUserId(), record);
        // Publishes a copy of all stored viewers inside the incoming page object, using postValue
        // so the thread does not matter.
        data.setRecords(new ArrayList<>(viewerMap.values()));
        viewers.postValue(data);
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

                        // Checks the HTTP code; any other code leaves premium and the session
                        // unchanged.
                        if (response.code() == AppConstants.HTTP_OK) {
                            CheckSubscriptionResponse body = response.body().toResponseModel(CheckSubscriptionResponse.class);
                            // Only a subscriptionPremium value of 1 counts as premium. The result
                            // is also saved to the session, which must already be set by init.
                            boolean isPremium = body.getSubscriptionPremium() == 1;
                            Log.i(TAG, "response: " + body.getSubscriptionPremium());
                            premium.postValue(isPremium);
                            session.setPremiumAccount(isPremium);
                        }
                    }
                });
    }


    public MutableLiveData<Boolean> getPremium() {
        return premium;
    }

    public MutableLiveData<MatchList> getViewers() {
        return viewers;
    }

    public MutableLiveData<MatchUser> getSelectedProfile() {
        return selectedProfile;
    }

    public void loadViewers(boolean loadMore) {
        // A reset clears the map right away but leaves the published list until the first new page
        // replaces it.
        if (!loadMore) {
            limit = 20;
            offset = 0;
            viewerMap.clear();
            hasMore = true;
        }

        if (hasMore) {

            fetchViewers(offset, new ViewersCallback() {
                @Override
                public void onSuccess(MatchList data) {
                    final List<MatchUser> newRecords = data.getRecords();
                    // Example: a page ending with user id 514 makes the next request use offset
                    // 514. An empty page sets hasMore false and keeps the old offset.
                    hasMore = newRecords.size() != 0;
                    // the next page starts after the last viewer's user id
                    offset = newRecords.size() > 0 ? newRecords.get(newRecords.size() - 1).getUserId() : offset;
                    mergeViewers(data, viewerMap, viewers, loadMore);
                }

                // A failure changes nothing, so the next loadViewers(true) retries from the same
                // offset.
                @Override
                public void onError(Throwable t) {
                }
            });
        }

    }

    public void init(AppPreferences session) {
        this.session = session;
        // Publishes the flag cached in the session so observers have a value before checkPremium
        // answers.
        premium.postValue(session.isPremiumAccount());
        reload();
    }

    public void reload() {
        loadViewers(false);
        checkPremium();
    }

    /**
     * Sends the same request as a friend request, from the session user to matchUser. On an
     * HTTP_OK status it marks matchUser with the given id and friend value 2 and publishes it.
     */
    public void unfriend(MatchUser matchUser, Integer id) {
        Call<ApiResponse> call = ApiClient.getAuthenticatedApi().sendFriendRequest(session.getUserId(), matchUser.getUserId());
        // The selection is cleared before the request is sent. A failed or rejected request leaves
        // it null.
        selectedProfile.postValue(null);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.e(TAG, "unfriendreq: " + Log.getStackTraceString(t));
            }

            @Override
            public void onResponse(Call<ApiResponse> call1, Response<ApiResponse> response) {
                try {
                    int status = response.body().getStatus();
                    if (AppConstants.HTTP_OK == status) {
                        matchUser.setId(id);
                        matchUser.setFriend(2);
                        // setValue is used because this runs inside the Retrofit response callback
                        // on the main thread.
                        selectedProfile.setValue(matchUser);
                        // This ContentItem carries no user id, unlike the one sent in
                        // MatchingPeopleNearbyViewModel.sendFriendRequest.
                        EventBus.getDefault().post(new ContentItem("friendreq"));
                    }
                } catch (Exception e) {
                    // A null body or a throwing accessor ends up here and is only logged.
                    Log.e(TAG, "unfriendreq: " + Log.getStackTraceString(e));

                }
            }
        });
    }

    /**
     * Lets fetchViewers hand back only the parsed page or the failure, leaving merging and paging
     * to the caller.
     */
    public interface ViewersCallback {
        void onSuccess(MatchList data);

        void onError(Throwable t);
    }
}
