/*
 * Loads another user's profile for a pending connection request, lets the viewer toggle a like on
 * that user, and builds the call that accepts or declines the request. initialize must run first:
 * it stores the session and target id that loadProfile and respondToRequest read, then starts the
 * load. loading is true while the profile request is in flight. The profile LiveData starts with
 * an empty bundle, so respondToRequest can build a call only after a loaded profile with a
 * non-zero user id has replaced it.
 */
package com.elbedex.wizapp.viewmodels.matching;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.ApiInterface;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.ActivityBundle;
import com.elbedex.wizapp.models.DetailResponse2;
import com.elbedex.wizapp.models.UserProfile2;
import com.elbedex.wizapp.models.activity.ActivityDetailResponse;
import com.elbedex.wizapp.utils.AppPreferences;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchingConnectionRequestViewModel extends ViewModel {
    private static final String TAG = MatchingConnectionRequestViewModel.class.getSimpleName();
    private int targetUserId;
    private AppPreferences userSession;
    /**
     * Package-private, unlike the other fields; it begins with an empty bundle rather than null.
     */
    MutableLiveData<ActivityBundle> profile = new MutableLiveData<>(new ActivityBundle());
    private MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    private MutableLiveData<Integer> likeStatus = new MutableLiveData<>();


    @Inject
    public MatchingConnectionRequestViewModel() {
    }

    /**
     * Sets loading before enqueueing and clears it on both success and failure, so the flag does
     * not stay true after the request ends.
     */
    private void loadProfile() {
        loading.postValue(true);
        Call<DetailResponse2> call = ApiClient.getAuthenticatedApi().getOtherUserProfile(userSession.getUserId(), targetUserId);
        call.enqueue(new Callback<DetailResponse2>() {
            @Override
            public void onResponse(Call<DetailResponse2> call, Response<DetailResponse2> response) {
                Log.i(TAG, "Caller: " + call);
                Log.i(TAG, "response: " + response);

                DetailResponse2 detailResponse2 = response.body();
                // Retrofit returns a null body for non-2xx responses, so in that case profile
                // keeps its previous value.
                if (detailResponse2 != null) {
                    ActivityBundle activityBundle = detailResponse2.getData();
                    profile.postValue(activityBundle);
                }
                loading.postValue(false);
            }

            @Override
            public void onFailure(Call<DetailResponse2> call, Throwable t) {
                Log.e(TAG, "getConnectionProfile: " + Log.getStackTraceString(t));
                loading.postValue(false);
            }
        });
    }

    public MutableLiveData<ActivityBundle> getProfile() {
        return profile;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<Integer> getLikeStatus() {
        return likeStatus;
    }

    /**
     * Each call replaces the session and target and fetches again; an earlier request still in
     * flight can still post its result afterwards.
     */
    public void initialize(AppPreferences userSession, int profileId) {
        this.userSession = userSession;
        targetUserId = profileId;
        loadProfile();
    }

    public void likeUser(final int user_id) {

        ApiInterface userApi = ApiClient.getAuthenticatedApi();
        // Unlike if already liked, otherwise like
        int status = this.likeStatus!=null && this.likeStatus.getValue()!=null && this.likeStatus.getValue() == 1 ? 0 : 1;
        Call<ActivityDetailResponse> call = userApi.likeUserProfile(user_id, status);
        call.enqueue(new Callback<ActivityDetailResponse>() {
            @Override
            public void onResponse(Call<ActivityDetailResponse> call, Response<ActivityDetailResponse> response) {
                try {
                    ActivityDetailResponse detailResponse = response.body();
                    // Checks the status field in the body; an absent body throws here and is
                    // logged by the catch.
                    int statusCode = detailResponse.getStatus();

                    if (AppConstants.HTTP_OK == statusCode) {
                        ActivityDetailResponse.ActivityData data = detailResponse.getData();
                        MatchingConnectionRequestViewModel.this.likeStatus.setValue(data.getLikeStatus());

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
     * Returns an unexecuted call, or null when no profile with a user id is loaded, so callers
     * must check for null. Accepting sends 2 and declining sends 3, along with the request id
     * stored on the loaded user.
     */
    public Call<ApiResponse> respondToRequest(boolean accept) {
        ActivityBundle value = profile.getValue();
        if (value != null && value.getUser()!=null && value.getUser().getUser_id()!=0) {
            UserProfile2 user = value.getUser();
            return ApiClient.getAuthenticatedApi().acceptConnectionRequest(userSession.getUserId(), user.getUser_id(), user.getFriendRequestId(), accept?2:3);
        } else return null;
    }
}
