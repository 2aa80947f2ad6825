/*
 * Keeps four independent paged lists of users who liked a profile, photos, activities or groups,
 * together with premium status and a friend-request result. Each list has its own id-keyed map,
 * LiveData, cursor, has-more flag and loading flag. Its load method resets or continues paging and
 * calls fetchLikes with the list's type number. The callback then updates the flag and cursor
 * before merging the page through publishLikes. attachSession must run first: it stores the
 * session that sendFriendRequest and checkPremium read, and it starts refreshAll.
 */
package com.elbedex.wizapp.viewmodels.matching;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.CheckSubscriptionResponse;
import com.elbedex.wizapp.models.ApiResponse5;
import com.elbedex.wizapp.models.connections.ConnectionPageResponse;
import com.elbedex.wizapp.models.connections.MatchList;
import com.elbedex.wizapp.models.connections.MatchUser;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchingLikesViewModel extends ViewModel {
    private static final String logTag = MatchingLikesViewModel.class.getSimpleName();

    MutableLiveData<Boolean> initialFlag = new MutableLiveData<>(false);

    /**
     * Keyed by user id, so a user repeated on a later page replaces the earlier object but keeps
     * its first position; the other three maps work the same way.
     */
    LinkedHashMap<Integer, MatchUser> profileLikes = new LinkedHashMap<>();
    MutableLiveData<MatchList> profileLikesData = new MutableLiveData<>(new MatchList());
    private Integer profileCursor;
    /**
     * Becomes false once a page comes back empty; after that, append loads return without a
     * request until a non-append load resets it.
     */
    private boolean profileHasMore = true;

    LinkedHashMap<Integer, MatchUser> photoLikes = new LinkedHashMap<>();
    MutableLiveData<MatchList> photoLikesData = new MutableLiveData<>(new MatchList());
    private Integer photoCursor;
    private boolean photoHasMore = true;

    LinkedHashMap<Integer, MatchUser> activitiesLikes = new LinkedHashMap<>();
    MutableLiveData<MatchList> activitiesData = new MutableLiveData<>(new MatchList());
    private Integer activitiesCursor;
    private boolean activitiesHasMore = true;

    LinkedHashMap<Integer, MatchUser> groupsLikes = new LinkedHashMap<>();
    MutableLiveData<MatchList> groupsData = new MutableLiveData<>(new MatchList());
    private Integer groupsCursor;
    private boolean groupsHasMore = true;

    MutableLiveData<Boolean> profileLoading = new MutableLiveData<>(false);
    MutableLiveData<Boolean> photoLoading = new MutableLiveData<>(false);
    MutableLiveData<Boolean> activitiesLoading = new MutableLiveData<>(false);
    MutableLiveData<Boolean> groupsLoading = new MutableLiveData<>(false);

    /**
     * Shared by all four lists and sent with every fetchLikes request; each non-append load sets
     * it back to 20.
     */
    private Integer pageSize = 20;

    private AppPreferences userSession;
    private MutableLiveData<MatchUser> friendRequestResult = new MutableLiveData<>();
    /**
     * Starts false, is first filled from the cached session value in attachSession, and is then
     * overwritten by checkPremium.
     */
    private MutableLiveData<Boolean> premiumStatus = new MutableLiveData<>(false);

    @Inject
    public MatchingLikesViewModel() {
    }

    /**
     * onSuccess runs only for a non-null body and onError only for a transport failure, so a
     * response without a body calls neither.
     */
    private void fetchLikes(int likeType, int lastUserId, LikesCallback callback) {
        ApiClient.getAuthenticatedApi()
                .getLikedUsers(pageSize, likeType, lastUserId)
                .enqueue(new Callback<ConnectionPageResponse>() {
                    @Override
                    public void onResponse(Call<ConnectionPageResponse> call, Response<ConnectionPageResponse> response) {
                        Log.i(logTag, "Caller: " + call);
                        Log.i(logTag, "response: " + response);
                        if (response.body() != null) {
                            callback.onSuccess(response.body().getData());
                        }
                    }

                    @Override
                    public void onFailure(Call<ConnectionPageResponse> call, Throwable t) {
                        Log.e(logTag, "Type " + likeType + ": " + Log.getStackTraceString(t));
                        callback.onError(t);
                    }
                });
    }

    /**
     * Merges a page into a list's map and publishes the whole map inside the page object. Example:
     * the map holds ids 5 and 9 and the page holds 9 and 12; with replace false the list becomes
     * 5, 9, 12 with 9's newer object, and with replace true it becomes 9, 12.
     */
    private void publishLikes(MatchList data, LinkedHashMap<Integer, MatchUser> likesById, MutableLiveData<MatchList> target, boolean replace) {
        if (replace) {
            // Clearing at response time drops records merged after the load method's own clear,
            // such as an earlier append request answered in the meantime.
            likesById.clear();
        }
        for (MatchUser item : data.getRecords()) {
            likesById.put(item.getUserId(), item);
        }
        data.setRecords(new ArrayList<>(likesById.values()));
        // postValue works from any thread; several posts before delivery reach observers as only
        // the last.
        target.postValue(data);
    }

    public MutableLiveData<MatchList> getProfileLikesData() {
        return profileLikesData;
    }

    public MutableLiveData<MatchUser> getFriendRequestResult() {
        return friendRequestResult;
    }

    /**
     * isForAppend false restarts from cursor 0 with an empty map, and true continues after the
     * last user id received. The other three load methods repeat these steps with their own fields
     * and type number.
     */
    public void loadActivities(boolean isForAppend) {
        if (!isForAppend) {
            pageSize = 20;
            activitiesCursor = 0;
            activitiesLikes.clear();
            activitiesHasMore = true;
        }
        // After an empty page, scrolling sends no further requests that would return nothing.
        if (!activitiesHasMore) {
            return;
        }
        activitiesLoading.postValue(true);
        fetchLikes(3, activitiesCursor, new LikesCallback() {
            @Override
            public void onSuccess(MatchList data) {
                activitiesLoading.postValue(false);
                List<MatchUser> records = data.getRecords();
                // Only an empty page ends paging; a short page still allows another request.
                activitiesHasMore = records.size() != 0;
                // Example: records with ids 3, 7 and 11 set the cursor to 11; an empty page keeps
                // the old cursor.
                activitiesCursor = records.size() > 0 ? records.get(records.size() - 1).getUserId() : activitiesCursor;
                publishLikes(data, activitiesLikes, activitiesData, !isForAppend);
            }

            @Override
            public void onError(Throwable throwable) {
                // Only the loading flag is cleared, so hasMore and the cursor stay and the same
                // page can be requested again.
                activitiesLoading.postValue(false);
            }
        });
    }

    public void loadGroups(boolean isForAppend) {
        if (!isForAppend) {
            pageSize = 20;
            groupsCursor = 0;
            groupsLikes.clear();
            groupsHasMore = true;
        }
        if (!groupsHasMore) {
            return;
        }
        groupsLoading.postValue(true);
        fetchLikes(4, groupsCursor, new LikesCallback() {
            @Override
            public void onSuccess(MatchList data) {
                groupsLoading.postValue(false);
                List<MatchUser> records = data.getRecords();
                groupsHasMore = records.size() != 0;
                groupsCursor = records.size() > 0 ? records.get(records.size() - 1).getUserId() : groupsCursor;
                publishLikes(data, groupsLikes, groupsData, !isForAppend);
            }

            @Override
            public void onError(Throwable throwable) {
                groupsLoading.postValue(false);
            }
        });
    }

    public void loadPhotos(boolean isForAppend) {
        if (!isForAppend) {
            pageSize = 20;
            photoCursor = 0;
            photoLikes.clear();
            photoHasMore = true;
        }
        if (!photoHasMore) {
            return;
        }
        photoLoading.postValue(true);
        fetchLikes(2, photoCursor, new LikesCallback() {
            @Override
            public void onSuccess(MatchList data) {
                photoLoading.postValue(false);
                List<MatchUser> records = data.getRecords();
                photoHasMore = records.size() != 0;
                photoCursor = records.size() > 0 ? records.get(records.size() - 1).getUserId() : photoCursor;
                publishLikes(data, photoLikes, photoLikesData, !isForAppend);
            }

            @Override
            public void onError(Throwable throwable) {
                photoLoading.postValue(false);
            }
        });
    }

    public void loadProfileLikes(boolean isForAppend) {
        if (!isForAppend) {
            pageSize = 20;
            profileCursor = 0;
            profileLikes.clear();
            profileHasMore = true;
        }
        if (!profileHasMore) {
            return;
        }
        profileLoading.postValue(true);
        fetchLikes(1, profileCursor, new LikesCallback() {
            @Override
            public void onSuccess(MatchList data) {
                profileLoading.postValue(false);
                List<MatchUser> records = data.getRecords();
                profileHasMore = records.size() != 0;
                profileCursor = records.size() > 0 ? records.get(records.size() - 1).getUserId() : profileCursor;
                publishLikes(data, profileLikes, profileLikesData, !isForAppend);
            }

            @Override
            public void onError(Throwable throwable) {
                profileLoading.postValue(false);
            }
        });
    }

    /**
     * Posting the cached premium value gives the screen a value before the network check answers.
     */
    public void attachSession(AppPreferences appPreferences) {
        userSession = appPreferences;
        premiumStatus.postValue(appPreferences.isPremiumAccount());
        refreshAll();
    }

    /**
     * Five independent requests start here; their answers can arrive in any order, and each
     * updates only its own LiveData.
     */
    public void refreshAll() {
        loadProfileLikes(false);
        loadPhotos(false);
        loadActivities(false);
        loadGroups(false);
        checkPremium();
    }

    public void sendFriendRequest(MatchUser item, Integer position) {
        Call<ApiResponse> call = ApiClient.getAuthenticatedApi().sendFriendRequest(userSession.getUserId(), item.getUserId());
        // Observers see null rather than an older success while this request is pending.
        friendRequestResult.postValue(null);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.e(MatchingLikesViewModel.logTag, "unfriendreq: " + Log.getStackTraceString(t));
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A missing body throws here and is logged by the catch, so friendRequestResult
                // stays null.
                try {
                    int httpResponseCode = response.body().getStatus();
                    if (AppConstants.HTTP_OK == httpResponseCode) {
                        item.setId(position);
                        item.setFriend(2);
                        // The fields are changed before setValue so observers get the updated
                        // item. The EventBus post lets other subscribers react to the sent
                        // request.
                        friendRequestResult.setValue(item);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ContentItem("friendreq"));
                    }
                } catch (Exception ignored) {
                    Log.e(MatchingLikesViewModel.logTag, "sendFriendRequest: " + Log.getStackTraceString(ignored));
                }
            }
        });
    }

    public void checkPremium() {
        HashMap<String, String> parameters = new HashMap<>();
        ApiClient.getApi(false).checkSubscription(parameters).enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
                Log.e(MatchingLikesViewModel.logTag, "checkIspremiumApi: " + Log.getStackTraceString(t));
            }

            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                Log.i(MatchingLikesViewModel.logTag, "Caller: " + call);
                Log.i(MatchingLikesViewModel.logTag, "response: " + response);
                // Unlike the friend request, this checks the HTTP status code; any other code
                // leaves premiumStatus and the session unchanged.
                if (response.code() == AppConstants.HTTP_OK) {

                    CheckSubscriptionResponse responseModel = response.body().toResponseModel(CheckSubscriptionResponse.class);
                    // Only the value 1 counts as premium; any other value stores false.
                    boolean status = responseModel.getSubscriptionPremium() == 1;
                    Log.i(MatchingLikesViewModel.logTag, "response: " + responseModel.getSubscriptionPremium());
                    premiumStatus.postValue(status);
                    // Saving the value to the session means the next attachSession starts from it.
                    userSession.setPremiumAccount(status);
                }
            }
        });
    }

    public MutableLiveData<Boolean> getActivitiesLoading() {
        return activitiesLoading;
    }

    public MutableLiveData<Boolean> getGroupsLoading() {
        return groupsLoading;
    }

    public MutableLiveData<Boolean> getPhotoLoading() {
        return photoLoading;
    }

    public MutableLiveData<Boolean> getProfileLoading() {
        return profileLoading;
    }

    public MutableLiveData<Boolean> getPremiumStatus() {
        return premiumStatus;
    }

    public MutableLiveData<MatchList> getActivitiesData() {
        return activitiesData;
    }

    public MutableLiveData<MatchList> getGroupsData() {
        return groupsData;
    }

    public MutableLiveData<MatchList> getPhotoLikesData() {
        return photoLikesData;
    }

    /**
     * Routes one fetchLikes result back to the load method that owns the list, so each list's
     * state changes stay in its own callback.
     */
    public interface LikesCallback {
        void onSuccess(MatchList data);
        void onError(Throwable t);
    }
}
