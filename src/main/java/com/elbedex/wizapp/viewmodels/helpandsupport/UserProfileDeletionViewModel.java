/*
 * Drives account deletion. beginDeletion stores the preferences and asks the server for the
 * deletion-reason questions, which land in the deletionQuestions live data for the screen.
 * deleteUser packs the user's answers as a JSON array string into a DeleteReasonRequest and sends
 * it through the authenticated API, passing the outcome to the caller's callback. The progress and
 * request flags start false and are only exposed here, never changed.
 */
package com.elbedex.wizapp.viewmodels.helpandsupport;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.activities.helpandsupport.model.DeleteReasonRequest;
import com.elbedex.wizapp.activities.helpandsupport.model.FaqPage;
import com.elbedex.wizapp.activities.helpandsupport.model.FaqResponse;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.models.ApiResponse5;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AddressUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

public class UserProfileDeletionViewModel extends ViewModel {

    private AppPreferences session;
    private MutableLiveData<Boolean> deletionInProgress = new MutableLiveData<>(false);
    /**
     * Starts as an empty FaqPage, so observers get a non-null value before the question fetch
     * finishes.
     */
    private MutableLiveData<FaqPage> deletionQuestions = new MutableLiveData<>(new FaqPage());
    private MutableLiveData<Boolean> deletionRequested = new MutableLiveData<>(false);

    @Inject
    public UserProfileDeletionViewModel() {


    }

    /**
     * Each pair becomes its own one-key object, so [("q1","a"),("q2","b")] is sent as the string
     * [{"q1":"a"},{"q2":"b"}]. A pair whose put throws is logged and left out, and an empty list
     * sends [].
     */
    public void deleteUser(List<Pair<String, String>> userInput, AddressUtils.ResultCallback2<Response<ApiResponse5>> callback) {
        JSONArray jsonArray = new JSONArray();
        for (Pair<String, String> jsonObjectPair : userInput) {
            JSONObject questionData = new JSONObject();
            try {
                questionData.put(jsonObjectPair.first, jsonObjectPair.second);
                jsonArray.put(questionData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        DeleteReasonRequest request = new DeleteReasonRequest();
        request.setDeleteReason(jsonArray.toString());
        // Retrofit calls onResponse for any HTTP reply, including error status codes, so onSuccess
        // also receives failed server answers and the caller must check the response. onError sees
        // only network or conversion failures.
        ApiClient.getAuthenticatedApi().DeleteUserV3(request).enqueue(
                new Callback<ApiResponse5>() {
                    @Override
                    public void onFailure(Call<ApiResponse5> call, Throwable t) {
                        callback.onError(t);
                    }

                    @Override
                    public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                        callback.onSuccess(response);
                    }
                }
        );
    }

    public MutableLiveData<Boolean> getDeletionRequested() {
        return deletionRequested;
    }

    public MutableLiveData<Boolean> getDeletionInProgress() {
        return deletionInProgress;
    }

    public MutableLiveData<FaqPage> getDeletionQuestions() {
        return deletionQuestions;
    }

    /**
     * Uses ApiClient.getApi(false) rather than the authenticated client. A failed request or an
     * unreadable body keeps the previous page. postValue lets the update come from any thread, and
     * only the latest posted value reaches observers.
     */
    public void fetchSettingQuestions(ArrayList<String> question_type) {
        ApiClient.getApi(false).getSettingQuestions(question_type).enqueue(new Callback<FaqResponse>() {
            @EverythingIsNonNull
            @Override
            public void onResponse(Call<FaqResponse> call, Response<FaqResponse> response) {

                try {
                    FaqPage questions = response.body().getData();
                    deletionQuestions.postValue(questions);
                } catch (Exception e) {
                    // A missing or malformed body leaves the current questions in place
                }
            }

            @EverythingIsNonNull
            @Override
            public void onFailure(Call<FaqResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Keeps the preferences in session and requests the single question type
     * WHY_ARE_YOU_DELETING_YOUR_ACCOUNT; the answer arrives later through getDeletionQuestions.
     */
    public void beginDeletion(AppPreferences preferences) {
        session = preferences;
        ArrayList<String> list = new ArrayList<>();
        list.add("WHY_ARE_YOU_DELETING_YOUR_ACCOUNT");
        fetchSettingQuestions(list);
    }
}
