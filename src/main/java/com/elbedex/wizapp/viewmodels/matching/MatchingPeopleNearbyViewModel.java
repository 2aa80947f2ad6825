/*
 * Holds the state for a nearby-people screen: a paged list of nearby users, a paged list of
 * recommended profiles, and the result of friend requests, each exposed as LiveData. loadNearby
 * and loadRecommended each send a Retrofit request. Their callbacks advance a paging offset and
 * merge the new page into what is already published, so every page extends the list unless a reset
 * starts it again. init must supply the session first, because refresh, loadActivity and
 * sendFriendRequest read the user id from it.
 */
package com.elbedex.wizapp.viewmodels.matching;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.activities.boost.model.BoostActionItem;
import com.elbedex.wizapp.activities.boost.model.BoostActionListData;
import com.elbedex.wizapp.activities.boost.model.BoostActionListResponse;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.ApiResponse5;
import com.elbedex.wizapp.models.DetailResponse;
import com.elbedex.wizapp.models.GetProfileActivityDataModel;
import com.elbedex.wizapp.models.connections.ConnectionPageResponse;
import com.elbedex.wizapp.models.connections.MatchList;
import com.elbedex.wizapp.models.connections.MatchUser;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.codec.AddressUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

public class MatchingPeopleNearbyViewModel extends ViewModel {

    private static final String TAG = MatchingPeopleNearbyViewModel.class.getSimpleName();

    private AppPreferences session;
    /**
     * Starts as an empty MatchList rather than null, so publishRecords can read its record list
     * when the first response arrives.
     */
    private MutableLiveData<MatchList> nearbyData = new MutableLiveData<>(new MatchList());
    private MutableLiveData<Boolean> loading;
    private MutableLiveData<Boolean> friendRequestLoading;
    private MutableLiveData<MatchUser> friendProfile;
    /**
     * Accumulates recommended items across pages, keyed by item id. A repeated id keeps its first
     * position but takes the newer value. Only a reset merge clears it.
     */
    LinkedHashMap<Integer, BoostActionItem> boostProfiles;
    private MutableLiveData<BoostActionListData> boostData;
    private MutableLiveData<Boolean> recommendLoading;

    /**
     * limit and offset page the nearby request; offset grows by the number of records each page
     * returns.
     */
    private Integer limit;
    private Integer offset;
    private Double latitude;
    private Double longitude;
    /**
     * The distance, gender and tags filters are sent as they are in the next nearby request, so
     * changing them affects only later loadNearby calls.
     */
    public String distance;
    public String gender;
    public String tags;
    /**
     * Becomes false after an empty nearby page; loadNearby then sends nothing more until a reset
     * sets it true again.
     */
    boolean hasMore;

    /**
     * recommendPage is sent as the page size of the recommended request, not as a page index;
     * recommendOffset counts the items received so far.
     */
    private Integer recommendPage;
    private Integer recommendOffset;

    @Inject
    public MatchingPeopleNearbyViewModel() {
        loading = new MutableLiveData<>(false);
        friendRequestLoading = new MutableLiveData<>(false);
        friendProfile = new MutableLiveData<>();
        boostProfiles = new LinkedHashMap<>();
        boostData = new MutableLiveData<>(new BoostActionListData());
        recommendLoading = new MutableLiveData<>(false);
        limit = 30;
        offset = 0;
        longitude = latitude = 0D;
        distance = "8000";
        gender = "";
        tags = "";
        hasMore = true;

        recommendPage = 6;
        recommendOffset = 0;
    }

    /**
     * Requests one nearby page and, on a non-null body, advances offset before publishing. reset
     * is passed through so the first page after a reset replaces the list instead of extending it.
     */
    private void fetchNearby(
            String latitude, String longitude, String distance, String gender, Integer limit, Integer offset, String tags, boolean reset) {
        Call<ConnectionPageResponse> call = ApiClient.getAuthenticatedApi().getPeopleNearbyV2(latitude, longitude, distance, gender, limit, offset, tags, "1");
        call.enqueue(new Callback<ConnectionPageResponse>() {
            @Override
            @EverythingIsNonNull
            public void onFailure(Call<ConnectionPageResponse> call, Throwable t) {
                Log.e(TAG, "getNearbyConnections: " + Log.getStackTraceString(t));
                loading.postValue(false);
            }

            @Override
            @EverythingIsNonNull
            public void onResponse(Call<ConnectionPageResponse> call, Response<ConnectionPageResponse> response) {
                Log.i(TAG, "Caller: " + call);
                Log.i(TAG, "response: " + response);
                ConnectionPageResponse body = response.body();
                if (body != null) {
                    MatchList data = body.getData();
                    final List<MatchUser> newRecords = data.getRecords();
                    // A null body skips this block, leaving hasMore and offset unchanged so the
                    // same offset is asked for again. Example: offset 30 and a 30-record page give
                    // 60; an empty page sets hasMore false and offset stays 60.
                    hasMore = newRecords.size() != 0;
                    MatchingPeopleNearbyViewModel.this.offset += newRecords.size();
                    publishRecords(data, reset);

                }
                // Runs on both the null and non-null body paths, so the spinner always stops once
                // a response arrives.
                loading.postValue(false);
            }
        });
    }

    /**
     * Puts the retained records in front of the new page's own list and publishes that page
     * object. Example: shown [A,B] with page [C,D] gives [A,B,C,D], or [C,D] when reset.
     */
    private void publishRecords(MatchList data, boolean reset) {
        MatchList matchList = nearbyData.getValue();
        List<MatchUser> records = matchList.getRecords();
        if (reset) {
            records.clear();
        }
        data.getRecords().addAll(0, records);
        // setValue updates at once and must run on the main thread, which is where this is called
        // from the response callback.
        nearbyData.setValue(data);
    }

    /**
     * Merges a recommended page into the accumulated items and user metadata, then publishes the
     * incoming object holding the full result. Example: boostProfiles {1:a, 2:b} with page [2:b',
     * 3:c] gives items [a, b', c].
     */
    private void mergeBoostData(BoostActionListData data, boolean reset) {
        BoostActionListData retainedData = boostData.getValue();
        if (reset) {
            retainedData.getItems().clear();
            retainedData.getMetadata().getUser().clear();
            boostProfiles.clear();
        }

        for (BoostActionItem item : data.getItems())
            boostProfiles.put(item.getId(), item);
        // The incoming list is refilled with every accumulated item, so observers receive all
        // pages, not just this one.
        data.getItems().clear();
        data.getItems().addAll(boostProfiles.values());

        // New user entries override retained ones with the same key. The incoming map is then
        // replaced by the combined map, so the published object carries all users seen since the
        // last reset.
        retainedData.getMetadata().getUser().putAll(data.getMetadata().getUser());

        data.getMetadata().getUser().clear();
        data.getMetadata().getUser().putAll(retainedData.getMetadata().getUser());

        // The published object becomes retainedData on the next merge, which is how the
        // accumulation carries over between calls.
        boostData.setValue(data);
    }

    /**
     * Sends a friend request from the session user and reports through callback. Success requires
     * the body status to equal HTTP_OK.
     */
    public void sendFriendRequest(Integer userId, final AddressUtils.ResultCallback2<Response<ApiResponse>> callback) {
        Call<ApiResponse> call = ApiClient.getAuthenticatedApi().sendFriendRequest(session.getUserId(), userId);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    // A null body throws here, and the catch turns that into onError.
                    int status = response.body().getStatus();
                    if (AppConstants.HTTP_OK == status) {
                        // The event is posted before onSuccess, so event subscribers see it before
                        // the caller's callback runs.
                        EventBus.getDefault().post(new ContentItem("friendreq", userId.intValue()));
                        callback.onSuccess(response);
                    } else callback.onError(new Exception("Action failed!"));
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                callback.onError(t);
            }
        });
    }

    public void setLocation(double latitude, double longitude) {
        // A zero argument keeps the previous coordinate. Example: setLocation(0, 12.5) changes
        // only the longitude.
        this.latitude = latitude != 0 ? latitude : this.latitude;
        this.longitude = longitude != 0 ? longitude : this.longitude;
    }

    public void trackBoostClick(int id) {
        HashMap<String, Object> fields = new HashMap<>();
        fields.put("id", id);
        // Uses getApi(false) instead of getAuthenticatedApi. The result is only logged and changes
        // no state.
        ApiClient.getApi(false).postBoostActionTrackingClickV3(fields)
                .enqueue(new Callback<ApiResponse5>() {
                    @Override
                    public void onFailure(Call<ApiResponse5> call, Throwable throwable) {
                        Log.e(TAG, "trackingClickApi: " + Log.getStackTraceString(throwable));
                    }

                    @Override
                    public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                        Log.i(TAG, "Caller: " + call);
                        Log.i(TAG, "response: " + response);
                    }
                });
    }

    public MutableLiveData<MatchList> getNearbyData() {
        return nearbyData;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<BoostActionListData> getBoostData() {
        return boostData;
    }

    public MutableLiveData<MatchUser> getFriendProfile() {
        return friendProfile;
    }

    /**
     * A reset restarts paging from offset 0 and shows the spinner. A call without reset, once
     * hasMore is false, only clears loading.
     */
    public void loadNearby(boolean reset) {
        if (reset) {
            loading.postValue(true);
            limit = 30;
            offset = 0;
            hasMore = true;
        }
        if (hasMore) {
            // The coordinates are sent as Double strings, for example "0.0" until setLocation
            // supplies a non-zero value.
            fetchNearby(latitude.toString(), longitude.toString(), distance, gender, limit, offset, tags, reset);
        } else
            loading.postValue(false);
    }

    public void loadActivity() {
        // Passes the session user id as both arguments, so session must already be set.
        Call<DetailResponse> call = ApiClient.getAuthenticatedApi().getActivity(session.getUserId(), session.getUserId());
        call.enqueue(new Callback<DetailResponse>() {
            @Override
            public void onResponse(Call<DetailResponse> call, Response<DetailResponse> response) {
                try {
                    int status = response.body().getStatus();
                    if (AppConstants.HTTP_OK == status) {
                        if (response.body().getData().getActivity() != null && response.body().getData().getActivity().size() != 0) {

                            // The list is stored only when it is non-empty, so an empty response
                            // keeps the list the session already has.
                            session.setActivitiesList(response.body().getData().getActivity());

                            int selectedActivity = 0;
                            // The scan stops at the first activity whose selected flag equals 1.
                            for (int i = 0; i < response.body().getData().getActivity().size(); i++) {
                                if (response.body().getData().getActivity().get(i).getSelected() == 1) {
                                    selectedActivity = 1;
                                    break;
                                }
                            }
                            if (selectedActivity == 1) {
                                latitude.doubleValue();
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<DetailResponse> call, Throwable t) {
                Log.e(TAG, Log.getStackTraceString(t));
            }

        });
    }

    /**
     * A reset restores page size 6 and offset 0. recommendLoading is raised on every call, not
     * only on a reset.
     */
    public void loadRecommended(boolean reset) {
        if (reset) {
            recommendPage = 6;//limit
            recommendOffset = 0;
        }

        recommendLoading.postValue(true);

        Call<BoostActionListResponse> call = ApiClient.getAuthenticatedApi().getRecommendedProfileV3(recommendPage, recommendOffset);
        call.enqueue(new Callback<BoostActionListResponse>() {
            @Override
            public void onFailure(Call<BoostActionListResponse> call, Throwable t) {
                Log.e(TAG, "getRecommendedProfileApi: " + Log.getStackTraceString(t));
                recommendLoading.postValue(false);
                loading.postValue(false);
            }

            @Override
            public void onResponse(Call<BoostActionListResponse> call, Response<BoostActionListResponse> response) {
                Log.i(TAG, "Caller: " + call);
                Log.i(TAG, "response: " + response);
                // Both flags are cleared before parsing, so a bad body still stops the spinners.
                // loading is shared with the nearby request, so whichever request finishes first
                // clears it.
                recommendLoading.postValue(false);
                loading.postValue(false);
                try {
                    BoostActionListData body = response.body().getData();
                    // The size is read before mergeBoostData, because the merge refills this same
                    // list with every accumulated item. Example: two 6-item pages give offset 6,
                    // then 12.
                    recommendOffset += response.body().getData().getItems().size();
                    mergeBoostData(body, reset);
                } catch (Exception e) {
                    Log.e(TAG, "getRecommendedProfileApi: " + Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Must run before sendFriendRequest or loadActivity, which both read session.
     */
    public void init(AppPreferences session) {
        this.session = session;
        // refresh runs only after session is assigned, because loadActivity reads it immediately.
        refresh();
    }

    /**
     * Reloads the activity list and the first recommended page; the nearby list is not requested
     * here.
     */
    public void refresh() {
        loadActivity();
        loadRecommended(true);
    }

    /**
     * On success, marks matchUser with the given id and friend value 2 and publishes it through
     * friendProfile. Both outcomes clear friendRequestLoading.
     */
    public void addFriend(MatchUser matchUser, Integer id) {
        sendFriendRequest(matchUser.getUserId(), new AddressUtils.ResultCallback2<Response<ApiResponse>>() {
            @Override
            public void onError(Throwable e) {
                friendRequestLoading.postValue(false);
                Log.e(TAG, "friendReq: " + Log.getStackTraceString(e));
            }

            @Override
            public void onSuccess(Response<ApiResponse> response) {
                friendRequestLoading.postValue(false);
                matchUser.setId(id);
                matchUser.setFriend(2);
                // setValue is used because this runs inside the Retrofit response callback on the
                // main thread.
                friendProfile.setValue(matchUser);
            }
        });
    }
}
