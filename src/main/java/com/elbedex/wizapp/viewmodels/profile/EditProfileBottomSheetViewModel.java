/*
 * Keeps the signed-in user's profile in LiveData for an edit-profile sheet. setUserSession seeds
 * it at once from the stored login details, and loadProfile then fetches a fresh copy from the
 * authenticated API. On an HTTP OK reply the fetched user replaces the LiveData value and is
 * written back to the session store along with its picture list. A loading flag is raised while
 * the request runs and cleared on either response or failure.
 */
package com.elbedex.wizapp.viewmodels.profile;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.SingleDataResponse;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.utils.AppPreferences;

import java.util.HashMap;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileBottomSheetViewModel extends ViewModel {

    private final static String LOG_TAG;

    private AppPreferences userSession;
    private MutableLiveData<User> profileLiveData = new MutableLiveData<>(null);
    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>(false);

    @Inject
    public EditProfileBottomSheetViewModel() {}

    public MutableLiveData<User> getProfileLiveData() {
        return profileLiveData;
    }

    static {
        LOG_TAG = EditProfileBottomSheetViewModel.class.getSimpleName();
    }

    public void loadProfile(){
        User currentUserObject = profileLiveData.getValue();

        loadingLiveData.postValue(true);

        Call<SingleDataResponse> call = ApiClient.getAuthenticatedApi().getMyProfile(new HashMap<>());
        call.enqueue(new Callback<SingleDataResponse>() {
            @Override
            public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {

                loadingLiveData.postValue(false);
                Log.i(LOG_TAG, "Caller: " + call);
                Log.i(LOG_TAG, "response: " + response);

                // Exceptions while handling the reply are only printed. This includes the one
                // thrown when setUserSession was never called, in which case the LiveData may
                // already hold the new user while the session store is not updated.
                try {
                    // Any other HTTP code leaves both the LiveData and the stored session
                    // untouched.
                    if (response.code() == AppConstants.HTTP_OK) {

                        if (response.body() != null) {
                            User responseContent = response.body().getData();

                            profileLiveData.postValue(responseContent);

                            userSession.setStoredUserLoginDetail(responseContent);
                        }

                        userSession.setUserMultiplePics(response.body().getData().getUser_multiple_pics());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SingleDataResponse> call, Throwable t) {
                loadingLiveData.postValue(false);
                Log.e(LOG_TAG, "onFailure: " + Log.getStackTraceString(t));
            }
        });
    }

    /**
     * Call before loadProfile's reply arrives, since the reply handler writes to this session. A
     * null argument is stored but leaves the current LiveData value unchanged.
     */
    public void setUserSession(AppPreferences userSession) {
        this.userSession = userSession;
        if (this.userSession != null) {
            profileLiveData.postValue(this.userSession.getStoredUserLoginDetail());
        }
    }
}
