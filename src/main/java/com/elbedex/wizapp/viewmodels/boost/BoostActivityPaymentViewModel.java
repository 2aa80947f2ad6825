/*
 * Reports a completed in-app purchase of an activity boost to the backend. purchaseBoost builds a
 * request body naming the activity and the type ACTIVITY and nests the purchase details under
 * subscription. It posts this through the non-authenticated client. The outcome is only logged,
 * and nothing goes back to the caller.
 */
package com.elbedex.wizapp.viewmodels.boost;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.android.billingclient.api.Purchase;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.models.ApiResponse5;
import com.elbedex.wizapp.utils.AppPreferences;

import java.util.HashMap;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

public class BoostActivityPaymentViewModel extends ViewModel {
    private static final String TAG = BoostActivityPaymentViewModel.class.getSimpleName();
    private AppPreferences user;

    @Inject
    public BoostActivityPaymentViewModel() {
    }

    public void purchaseBoost(Purchase purchase,int activityId)
    {
        HashMap map = new HashMap<>();
        map.put("activityId",activityId);
        map.put("type","ACTIVITY");
        // The product id is the purchase's first SKU and the receipt is its purchase token; get(0)
        // throws IndexOutOfBoundsException when the purchase lists no SKU.
        HashMap subMap = new HashMap<String, String>();

        subMap.put("applicationId", "com.example.app");
        subMap.put("paymentSystem","ANDROID_IN_APP_PURCHASES");
        subMap.put("productId",purchase.getSkus().get(0));
        subMap.put("receipt", purchase.getPurchaseToken());
        map.put("subscription",subMap);
        Call<ApiResponse5> call =
                ApiClient.getApi(false).postCreateBoostActionV3(map);

        call.enqueue(new Callback<ApiResponse5>() {
            @Override
            @EverythingIsNonNull
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
                Log.e(TAG, "onFailure: " + Log.getStackTraceString(t));
            }

            @Override
            @EverythingIsNonNull
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                Log.i(TAG, "Caller: " + call);
                Log.i(TAG, "response: " + response);

            }
        });
    }

    /**
     * Only stores the user; no request starts here.
     */
    public void setUser(AppPreferences user) {

        this.user = user;

    }
}
