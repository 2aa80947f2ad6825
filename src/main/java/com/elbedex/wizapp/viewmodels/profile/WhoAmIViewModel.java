/*
 * Holds the user for a profile-edit screen and saves it through the same editProfile request the
 * user profile screen uses, adding the user's networks as a JSON string. attachSession loads the
 * cached user into userData. saveUser then sends whatever User userData currently holds and
 * reports the outcome through a SaveListener, while savingState tracks the request.
 */
package com.elbedex.wizapp.viewmodels.profile;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.models.SingleDataResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.google.gson.Gson;

import java.util.HashMap;

import javax.inject.Inject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WhoAmIViewModel extends ViewModel {
    private final static String TAG = WhoAmIViewModel.class.getSimpleName();
    /**
     * Used only to serialize user_networks into one text field.
     */
    private final Gson gson = new Gson();
    private AppPreferences session;

    private MutableLiveData<Boolean> savingState = new MutableLiveData<>(false);
    private MutableLiveData<User> userData = new MutableLiveData<>(null);

    @Inject
    public WhoAmIViewModel(){}

    /**
     * Precondition: userData must already hold a user. attachSession uses postValue, so its value
     * is visible to getValue only after the main thread has processed it. HTTP 200 with data posts
     * the returned user and calls onSuccess. Any other code, a transport failure or an exception
     * calls onFailed, and HTTP 200 with null data calls neither.
     */
    public void saveUser(SaveListener listener){
        User user = userData.getValue();
        savingState.postValue(true);
        HashMap<String, RequestBody> editData = new HashMap<>();
        editData.put("user_id", ApiClient.toTextBody(String.valueOf(user.getUser_id())));
        editData.put("first_name", ApiClient.toTextBody(user.getFirst_name()));
        editData.put("last_name", ApiClient.toTextBody(user.getLast_name()));
        // The networks go as one JSON text part rather than as separate fields; Gson writes a null
        // list as the text null.
        editData.put("user_networks", ApiClient.toTextBody(gson.toJson(user.getUser_networks())));

        ApiClient.getAuthenticatedApi().editProfile(editData).enqueue(new Callback<SingleDataResponse>() {
            @Override
            public void onFailure(Call<SingleDataResponse> call, Throwable t) {
                savingState.postValue(false);
                Log.e(TAG, "onFailure: "+ Log.getStackTraceString(t));
                listener.onFailed();
            }

            @Override
            public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
                savingState.postValue(false);
                Log.i(TAG, "Caller: "+call);
                Log.i(TAG, "response: "+response);
                try {
                    if (response.code()== AppConstants.HTTP_OK) {
                        User data = response.body().getData();
                        if(data!=null){
                            userData.postValue(data);
                            listener.onSuccess();
                        }
                    }else listener.onFailed();
                }catch (Exception ex){
                    ex.printStackTrace();
                    listener.onFailed();
                }
            }
        });
    }

    public MutableLiveData<Boolean> getSavingState() {
        return savingState;
    }

    public MutableLiveData<User> getUserData() {
        return userData;
    }

    /**
     * A null session leaves userData at its initial null.
     */
    public void attachSession(AppPreferences session){
        this.session = session;
        if(session!=null){
            userData.postValue(session.getStoredUserLoginDetail());
        }
    }

    public interface SaveListener {
        void onSuccess();
        void onFailed();
    }

}
