/*
 * Fetches another user's profile on behalf of the current user and exposes it through profile,
 * with loading true while the request runs. initialize must be called first, because it supplies
 * the session and target id that loadProfile reads, and it also starts the fetch.
 */
package com.elbedex.wizapp.viewmodels.matching;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.models.ActivityBundle;
import com.elbedex.wizapp.models.DetailResponse2;
import com.elbedex.wizapp.utils.AppPreferences;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchingConnectionResultViewModel extends ViewModel {
    private static final String TAG = MatchingConnectionResultViewModel.class.getSimpleName();
    private int targetUserId;

    /**
     * Starts as an empty bundle, so observers get a non-null value before the fetch finishes.
     */
    MutableLiveData<ActivityBundle> profile = new MutableLiveData<>(new ActivityBundle());
    MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    private AppPreferences userSession;


    @Inject
    public MatchingConnectionResultViewModel() {

    }

    /**
     * Both callbacks clear loading, so it returns to false whether the request succeeds, gets an
     * error response or fails.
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
                // An error response has no body, which leaves the previous profile in place.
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

    public void initialize(AppPreferences userSession, int profileId) {
        this.userSession = userSession;
        targetUserId = profileId;
        loadProfile();
    }
}
