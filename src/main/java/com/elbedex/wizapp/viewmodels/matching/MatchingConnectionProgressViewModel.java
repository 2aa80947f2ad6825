/*
 * Keeps a running, de-duplicated list of matched users built from pages that the caller passes in,
 * and exposes it through connectionsData. Each merged page also moves cursorUserId to the id of
 * that page's last user. likeUser toggles a like on the server and stores the confirmed state in
 * likeStatus, which it also reads to choose the next toggle direction. The two Call-returning
 * methods only build requests for the caller to enqueue, and sendConnectionRequest needs
 * setSession to have run first.
 */
package com.elbedex.wizapp.viewmodels.matching;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.ApiInterface;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.activity.ActivityDetailResponse;
import com.elbedex.wizapp.models.connections.MatchList;
import com.elbedex.wizapp.models.connections.MatchUser;
import com.elbedex.wizapp.models.ApiStatusResponse;
import com.elbedex.wizapp.utils.AppPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchingConnectionProgressViewModel extends ViewModel {
    private static final String TAG = MatchingConnectionProgressViewModel.class.getSimpleName();
    private MutableLiveData<Integer> likeStatus = new MutableLiveData<>();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    /**
     * Id of the last user in the most recent non-empty merged page; an empty page leaves it
     * unchanged.
     */
    private Integer cursorUserId;
    private AppPreferences userSession;
    /**
     * Insertion-ordered map keyed by user id, so a user seen in several pages appears once, at the
     * position where it was first added.
     */
    private LinkedHashMap<Integer, MatchUser> recordsById = new LinkedHashMap<>();
    private MutableLiveData<MatchList> connectionsData = new MutableLiveData<>(new MatchList());
    private MutableLiveData<Integer> pendingCount = new MutableLiveData<>(0);
    private Integer pageSize = 20;

    @Inject
    public MatchingConnectionProgressViewModel() {

    }

    public MutableLiveData<MatchList> getConnectionsData() {
        return connectionsData;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<Integer> getLikeStatus() {
        return likeStatus;
    }

    public MutableLiveData<Integer> getPendingCount() {
        return pendingCount;
    }

    /**
     * Merges the page into recordsById and posts the whole accumulated list rather than only the
     * new page, by rewriting data's records in place. Example: stored ids 3,5 and a page of 5,7
     * give 3,5,7, with user 5 replaced by the newer object.
     */
    public void mergeRecords(MatchList data) {
        List<MatchUser> records1 = data.getRecords();
        cursorUserId = records1.size() > 0 ? records1.get(records1.size() - 1).getUserId() : cursorUserId;
        for (MatchUser item : data.getRecords()) {
            recordsById.put(item.getUserId(), item);
        }
        List<MatchUser> ret = new ArrayList<>(recordsById.values());
        data.setRecords(ret);

        // postValue lets this run from a background thread; observers receive the latest posted
        // value.
        connectionsData.postValue(data);
    }

    public void setSession(AppPreferences appPreferences) {
        userSession = appPreferences;
    }

    public void likeUser(final int user_id) {
        ApiInterface userApi = ApiClient.getAuthenticatedApi();
        // Unlike if already liked, otherwise like
        int status = this.likeStatus != null && this.likeStatus.getValue() != null && this.likeStatus.getValue() == 1 ? 0 : 1;
        Call<ActivityDetailResponse> call = userApi.likeUserProfile(user_id, status);
        call.enqueue(new Callback<ActivityDetailResponse>() {
            @Override
            public void onResponse(Call<ActivityDetailResponse> call, Response<ActivityDetailResponse> response) {
                try {
                    ActivityDetailResponse detailResponse = response.body();
                    // This is the status field inside the body, not the HTTP code; a missing body
                    // makes this line throw and lands in the catch below.
                    int statusCode = detailResponse.getStatus();

                    if (AppConstants.HTTP_OK == statusCode) {
                        ActivityDetailResponse.ActivityData data = detailResponse.getData();
                        // setValue relies on Retrofit delivering callbacks on the main thread,
                        // which is its Android default.
                        MatchingConnectionProgressViewModel.this.likeStatus.setValue(data.getLikeStatus());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "likeUser: " + Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFailure(Call<ActivityDetailResponse> call, Throwable t) {
                Log.e(TAG, "likeUser: "+Log.getStackTraceString(t) );

            }
        });
    }

    /**
     * Returns the call unexecuted; nothing is sent until the caller enqueues or executes it.
     */
    public Call<ApiStatusResponse> removeSuggestedConnection(Integer userId) {
        ApiInterface userApi = ApiClient.getAuthenticatedApi();

        return userApi.removeConnectionFromSuggest(userId);
    }

    public Call<ApiResponse> sendConnectionRequest(Integer userId) {
        ApiInterface userApi = ApiClient.getAuthenticatedApi();
        // Requires setSession to have been called, since the requester id comes from userSession;
        // like the method above, it returns an unexecuted call.
        return userApi.makingConnectionRequest(userSession.getUserId(), userId);
    }
}
