/*
 * Loads one paged list of users, either suggested connections or one of four kinds of liked users
 * as chosen by listType, and publishes the merged result through recordsData. reload picks the
 * request. Each successful callback merges the page into likedUsersById through publishRecords and
 * moves lastUserId forward through updateCursor, and the next reload(true) sends that cursor.
 * applyPage runs a page the caller already holds through the same merge. sendConnectionRequest
 * reports success through selectedUser and needs setUserSession to have been called first.
 */
package com.elbedex.wizapp.viewmodels.matching;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.connections.ConnectionPageResponse;
import com.elbedex.wizapp.models.connections.MatchList;
import com.elbedex.wizapp.models.connections.MatchUser;
import com.elbedex.wizapp.utils.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

public class MatchingDetailViewModel extends ViewModel {
    private static final String logTag = MatchingDetailViewModel.class.getSimpleName();
    AppPreferences userSession;
    MutableLiveData<MatchList> recordsData;
    MutableLiveData<MatchUser> selectedUser;
    /**
     * reload sends no request while this is empty or holds an unknown value, because no switch
     * case matches.
     */
    private String listType = "";
    /**
     * lastUserId is the paging cursor: null means start from the beginning, otherwise it is the
     * user id of the last record received.
     */
    private Integer lastUserId, pageSize;
    /**
     * Keyed by user id, so a user returned again replaces its earlier object instead of appearing
     * twice, and it keeps its first position.
     */
    private LinkedHashMap<Integer, MatchUser> likedUsersById = new LinkedHashMap<>();

    @Inject
    public MatchingDetailViewModel() {
        recordsData = new MutableLiveData<>(new MatchList());
        pageSize = 20;
        selectedUser = new MutableLiveData<>(new MatchUser());
    }

    /**
     * On a null body or a failure the records and the cursor stay as they were; the failure is
     * only logged.
     */
    private void fetchLikedUsers(int likeType, int pageSize, Integer lastUserId) {
        ApiClient.getAuthenticatedApi()
                // without a cursor the list starts from the first page
                .getLikedUsers(pageSize, likeType, lastUserId != null ? lastUserId : 0)
                .enqueue(new Callback<ConnectionPageResponse>() {
                    @Override
                    public void onResponse(Call<ConnectionPageResponse> call, Response<ConnectionPageResponse> response) {
                        Log.i(logTag, "Caller: " + call);
                        Log.i(logTag, "response: " + response);
                        if (response.body() != null) {
                            MatchList newRecords = response.body().getData();
                            // Taken before the merge, because publishRecords swaps the page's
                            // records for the whole merged list, and the cursor must come from
                            // this page alone.
                            List<MatchUser> newConnectionLikes = newRecords.getRecords();
                            publishRecords(newRecords, recordsData, likedUsersById);
                            updateCursor(newConnectionLikes);
                        }

                    }

                    @Override
                    public void onFailure(Call<ConnectionPageResponse> call, Throwable t) {
                        Log.e(logTag, "getLikedUsers: " + Log.getStackTraceString(t));
                    }
                });
    }

    private void fetchSuggestedConnections(Integer pageSize, Integer lastUserId) {
        ApiClient.getAuthenticatedApi()
                .getSuggestedConnections(pageSize, lastUserId, 0)
                .enqueue(new Callback<ConnectionPageResponse>() {
                    @Override
                    @EverythingIsNonNull
                    public void onResponse(Call<ConnectionPageResponse> call, Response<ConnectionPageResponse> response) {
                        Log.i(logTag, "Caller: " + call);
                        Log.i(logTag, "response: " + response);
                        if (response.body() != null) {
                            MatchList newRecords = response.body().getData();
                            List<MatchUser> newConnections = newRecords.getRecords();
                            publishRecords(newRecords, recordsData, likedUsersById);
                            updateCursor(newConnections);
                        }

                    }

                    @Override
                    @EverythingIsNonNull
                    public void onFailure(Call<ConnectionPageResponse> call, Throwable t) {
                        Log.e(logTag, "getSuggestedConnections: " + Log.getStackTraceString(t));
                    }
                });
    }

    /**
     * Writes into the likedUsersById and recordsData fields rather than the arguments. Example:
     * stored ids 5 and 9 with a page of ids 9 and 12 publish 5, 9, 12, where 9 holds the newer
     * object.
     */
    private void publishRecords(MatchList records, MutableLiveData<MatchList> liveData, HashMap<Integer, MatchUser> likedMap) {
        for (MatchUser item : records.getRecords()) {
            likedUsersById.put(item.getUserId(), item);
        }

        records.setRecords(new ArrayList<>(likedUsersById.values()));
        // postValue works from any thread; if several posts happen before delivery, observers see
        // only the last.
        recordsData.postValue(records);
    }

    /**
     * With append false paging restarts: the cursor is cleared and the map is replaced, so the
     * response rebuilds the list. With append true the stored cursor asks for the page after the
     * last user seen.
     */
    public void reload(boolean append) {
        if (!append) {
            pageSize = 20;
            lastUserId = null;
            likedUsersById = new LinkedHashMap<>();
        }

        switch (listType) {
            case "list_new_connections":
                fetchSuggestedConnections(pageSize, lastUserId);
                break;
            case "list_liked_profile":
                // The four liked lists differ only in the type number sent and always request 20
                // records.
                fetchLikedUsers(1, 20, lastUserId);
                break;
            case "list_liked_photo":
                fetchLikedUsers(2, 20, lastUserId);
                break;
            case "list_liked_activities":
                fetchLikedUsers(3, 20, lastUserId);
                break;
            case "list_liked_groups":
                fetchLikedUsers(4, 20, lastUserId);
                break;
        }
    }

    public MutableLiveData<MatchList> getRecordsData() {
        return recordsData;
    }

    public MutableLiveData<MatchUser> getSelectedUser() {
        return selectedUser;
    }

    public String getListType() {
        return listType;
    }

    /**
     * With reset true, earlier records are dropped and the published list holds only pageData's
     * records.
     */
    public void applyPage(MatchList pageData, boolean reset) {
        if (reset) {
            likedUsersById = new LinkedHashMap<>();
        }
        publishRecords(pageData, recordsData, likedUsersById);
    }

    public void setUserSession(AppPreferences userSession) {
        this.userSession = userSession;
    }

    public void sendConnectionRequest(MatchUser item, Integer position) {
        // Observers must accept null, which clears the previous success before the new request
        // resolves.
        selectedUser.postValue(null);
        ApiClient.getAuthenticatedApi().makingConnectionRequest(userSession.getUserId(), item.getUserId()).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.e(MatchingDetailViewModel.logTag, "sendRequest: " + Log.getStackTraceString(t));
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A missing body throws inside the try and is only logged, so selectedUser stays
                // null.
                try {
                    int htStatusCode = response.body().getStatus();
                    // Success comes from the status field of the body, not from the HTTP code.
                    if (AppConstants.HTTP_OK == htStatusCode) {
                        item.setId(position);
                        selectedUser.setValue(item);
                    }
                } catch (Exception e) {
                    Log.e(MatchingDetailViewModel.logTag, "sendRequest: " + Log.getStackTraceString(e));

                }
            }
        });

    }

    /**
     * An empty page keeps the old cursor, so the next append repeats the same request instead of
     * restarting.
     */
    public void updateCursor(List<MatchUser> list) {
        lastUserId = list.size() > 0 ? list.get(list.size() - 1).getUserId() : lastUserId;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }
}
