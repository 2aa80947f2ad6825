/*
 * Posts a boost purchase to the server and loads the report for a single boost action.
 * createBoostAction builds a nested map body from a billing Purchase and only logs the outcome.
 * loadReport needs setActionId with a non-negative id first, and uses whatever start and end dates
 * were set; it toggles the loading LiveData around the request and posts the returned payload to
 * result.
 */
package com.elbedex.wizapp.viewmodels.boost;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.billingclient.api.Purchase;
import com.elbedex.wizapp.activities.boost.model.BoostActionResponse;
import com.elbedex.wizapp.activities.boost.model.BoostReportPayload;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.models.ApiResponse5;
import com.elbedex.wizapp.utils.AppPreferences;

import java.util.HashMap;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

public class BoostReportWithActionViewModel extends ViewModel {

    private static final String TAG = BoostReportWithActionViewModel.class.getSimpleName();

    /**
     * Negative means no action selected; loadReport does nothing until a real id is set.
     */
    private int actionId = -1;
    private String type =  "PROFILE";
    private String startDate;
    private String endDate;

    private MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    private MutableLiveData<BoostReportPayload> result = new MutableLiveData<>(new BoostReportPayload());

    AppPreferences repository;

    @Inject
    public BoostReportWithActionViewModel() {
    }

    /**
     * Sends the profile id and a nested subscription map holding the first product id of the
     * purchase and its purchase token. A purchase with an empty product list throws when the first
     * entry is read, before any request is made. The response is only logged, so callers get no
     * result back.
     */
    public void createBoostAction(Purchase purchase, int profileId) {

        HashMap<String, Object> body = new HashMap<>();
        body.put("profileId", profileId);
        body.put("type", "PROFILE");

        HashMap<String, Object> subscription = new HashMap<>();
        subscription.put("applicationId", "com.example.app");
        subscription.put("paymentSystem", "ANDROID_IN_APP_PURCHASES");
        subscription.put("productId", (String) purchase.getSkus().get(0));
        subscription.put("receipt", purchase.getPurchaseToken());


        body.put("subscription", subscription );

        ApiClient.getApi(false).postCreateBoostActionV3(body).enqueue(new Callback<ApiResponse5>() {
            @EverythingIsNonNull
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                Log.i(TAG, "Caller: " + call);
                Log.i(TAG, "response: " + response);

            }

            @EverythingIsNonNull
            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
                Log.e(TAG, "onFailure: " + Log.getStackTraceString(t) );
            }
        });
    }


    /**
     * Does nothing while actionId is negative, so setActionId must be called first; the dates are
     * sent as they stand, and may be null if their setters were never called.
     */
    public void loadReport() {

        if( actionId < 0 ) { return; }

        loading.postValue(true);

        ApiClient.getAuthenticatedApi().getBoostActionReportV3(actionId, startDate, endDate).enqueue(new Callback<BoostActionResponse>() {
            @EverythingIsNonNull
            @Override
            public void onResponse(Call<BoostActionResponse> call, Response<BoostActionResponse> response) {

                Log.i(TAG, "Caller: " + call);
                Log.i(TAG, "response: " + response);

                loading.postValue(false);

                // A null body or data throws here and is swallowed, so result keeps its previous
                // payload while loading is still cleared above.
                try {
                    BoostReportPayload payload = response.body().getData();
                    result.postValue(payload);
                } catch (Exception ignore) {
                }
            }

            @EverythingIsNonNull
            @Override
            public void onFailure(Call<BoostActionResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: " + Log.getStackTraceString(t) );
                loading.postValue(false);

            }
        });
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<BoostReportPayload> getResult() {
        return result;
    }

    public void setRepository(AppPreferences repository) {
        this.repository = repository;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setType(String type) {
        this.type = type;
    }
}
