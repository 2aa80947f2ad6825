/*
 * Fetches one boost report for a report id and date range and exposes it with a loading flag.
 * Callers set the report id and dates through the setters and then call loadReport. With the
 * default id of -1, the call returns without a request. A response replaces the posted report,
 * while a failure or an unreadable body leaves the previous report in place.
 */
package com.elbedex.wizapp.viewmodels.boost;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.activities.boost.model.BoostActionResponse;
import com.elbedex.wizapp.activities.boost.model.BoostReportPayload;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.utils.AppPreferences;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

public class BoostReportDetailViewModel extends ViewModel {

    private static final String TAG = BoostReportDetailViewModel.class.getSimpleName();
    AppPreferences user;

    /**
     * A negative id means no report is chosen, and loadReport returns without a request.
     */
    private int reportId =-1;

    /**
     * fromDate and toDate are passed to the request unchanged, as null if they were never set.
     */
    private String fromDate;

    private String toDate;
    /**
     * Defaults to "PROFILE"; it is only stored and returned through getFilterType.
     */
    private String filterType = "PROFILE";
    private MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    /**
     * Starts with an empty payload so observers have a value before the first load.
     */
    private MutableLiveData<BoostReportPayload> report = new MutableLiveData<>(new BoostReportPayload());

    @Inject
    public BoostReportDetailViewModel() {
    }

    public void loadReport()
    {
        if ( reportId < 0) {
            return;
        }
        // postValue is used here and in the callbacks, so loadReport can be called from any
        // thread.
        loading.postValue(true);

        final Call<BoostActionResponse> call3 = ApiClient.getAuthenticatedApi().getBoostActionReportV3(reportId, fromDate, toDate);
        call3.enqueue(new Callback<BoostActionResponse>() {
            @Override
            @EverythingIsNonNull
            public void onFailure(Call<BoostActionResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: " + Log.getStackTraceString(t));
                loading.postValue(false);
            }

            @Override
            @EverythingIsNonNull
            public void onResponse(Call<BoostActionResponse> call, Response<BoostActionResponse> response) {

                Log.i(TAG, "Caller: " + call);
                Log.i(TAG, "response: " + response);
                loading.postValue(false);
                try {
                    // A null body throws here and is swallowed, so the previous report stays
                    // posted.
                    BoostReportPayload actionReportPayload = response.body().getData();
                    report.postValue(actionReportPayload);
                } catch (Exception err) {
                    // Malformed responses are ignored.
                }

            }

        });
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<BoostReportPayload> getReport() {
        return report;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setUser(AppPreferences user) {

        this.user = user;

    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }
}
