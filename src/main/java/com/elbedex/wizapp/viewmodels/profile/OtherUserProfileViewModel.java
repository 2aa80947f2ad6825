/*
 * Backs the screen showing another user's profile. setUserContext fixes the viewer session and the
 * profile owner's id, loadOtherUserProfile fetches the owner's profile into LiveData, and the
 * other methods send block, like, view-tracking and friend actions to the API. Each action reports
 * through ActionCallback, where success means the reply body's status field equals
 * AppConstants.HTTP_OK, not the HTTP code. Three LiveData flags drive progress indicators: loading
 * for the profile fetch, like for likeUser, and a shared action flag for block and friend calls.
 * Successful friend actions also broadcast refresh events on the default EventBus.
 */
package com.elbedex.wizapp.viewmodels.profile;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ActivityBundle;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.ApiResponse5;
import com.elbedex.wizapp.models.DetailResponse2;
import com.elbedex.wizapp.models.activity.ActivityDetailResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.events.FriendMessage;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherUserProfileViewModel extends ViewModel {

    private final static String LOG_TAG;

    /**
     * Profile owner targeted by the block, like, profile-load and view-tracking calls. The friend
     * methods take their target as a parameter instead.
     */
    private int userId;
    private AppPreferences userSession;
    /**
     * Starts as an empty ActivityBundle so observers get a non-null value before the first fetch
     * completes.
     */
    MutableLiveData<ActivityBundle> profileLiveData = new MutableLiveData<>(new ActivityBundle());

    MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>(false);
    /**
     * Raised by blockUser and the four friend methods but cleared only when a loadOtherUserProfile
     * call ends, whether it succeeds or fails.
     */
    MutableLiveData<Boolean> actionInProgressLiveData = new MutableLiveData<>(false);
    MutableLiveData<Boolean> likeInProgressLiveData = new MutableLiveData<>(false);

    @Inject
    public OtherUserProfileViewModel() {
    }

    /**
     * Blocks the user set through setUserContext. A null body throws inside the try and ends in
     * onFailed. Any exception raised by callback.onSuccess itself is caught the same way and also
     * leads to onFailed.
     */
    public void blockUser(final ActionCallback callback){
        Call<ApiResponse> call = ApiClient.getAuthenticatedApi().blockUser(userId);

        actionInProgressLiveData.postValue(true);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try {
                    int intValue = response.body().getStatus();

                    if (AppConstants.HTTP_OK == intValue) {
                        callback.onSuccess();
                    }else{
                        callback.onFailed();
                    }
                }catch (Exception e){
                    callback.onFailed();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                callback.onFailed();
            }


        });
    }

    /**
     * Cancels a pending request to targetUserId, which need not equal the userId field.
     */
    public void cancelFriendRequest(final int targetUserId, final ActionCallback callback){
        Call<ApiResponse> call = ApiClient.getAuthenticatedApi().cancelFriendRequest(targetUserId);

        actionInProgressLiveData.postValue(true);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try {
                    int intValue = response.body().getStatus();

                    // The same three events follow success in all four friend methods: a plain
                    // friendreq refresh, an updateUserStatus item carrying the target id and 0,
                    // and a sticky FriendMessage that EventBus keeps for subscribers that register
                    // later.
                    if (AppConstants.HTTP_OK == intValue) {
                        EventBus.getDefault().post(new ContentItem("friendreq"));
                        EventBus.getDefault().post(new ContentItem("updateUserStatus", targetUserId, 0));
                        EventBus.getDefault().postSticky(new FriendMessage("unfriend_a_friend", targetUserId));

                        callback.onSuccess();
                    }else{
                        callback.onFailed();
                    }
                }catch (Exception e){
                    callback.onFailed();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.e(LOG_TAG, "unfriendreq: " + Log.getStackTraceString(t));
                callback.onFailed();
            }
        });
    }

    /**
     * With silentCall true the loading flag is posted false, so a background refresh shows no
     * spinner. In every case both the loading and action flags are cleared when the call ends.
     */
    public void loadOtherUserProfile(boolean silentCall){

        loadingLiveData.postValue(!silentCall);

        // userSession is dereferenced here, so calling this before setUserContext throws at once
        // instead of reaching the failure callback.
        Call<DetailResponse2> call = ApiClient.getAuthenticatedApi().getOtherUserProfile(userSession.getUserId(), userId);

        call.enqueue(new Callback<DetailResponse2>() {
            @Override
            public void onResponse(Call<DetailResponse2> call, Response<DetailResponse2> response) {

                loadingLiveData.postValue(false);
                Log.i(LOG_TAG, "Caller: " + call);
                Log.i(LOG_TAG, "response: " + response);

                DetailResponse2 responseContent = response.body();

                // A missing body leaves the previously posted profile in place.
                if (responseContent != null) {
                    ActivityBundle data = responseContent.getData();

                    profileLiveData.postValue(data);
                }

                actionInProgressLiveData.postValue(false);
            }

            @Override
            public void onFailure(Call<DetailResponse2> call, Throwable t) {
                Log.e(LOG_TAG, "getFriendProfile: " + Log.getStackTraceString(t));

                loadingLiveData.postValue(false);
                actionInProgressLiveData.postValue(false);
            }
        });
    }

    public MutableLiveData<ActivityBundle> getProfileLiveData() {
        return profileLiveData;
    }

    static {
        LOG_TAG = OtherUserProfileViewModel.class.getSimpleName();
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public MutableLiveData<Boolean> getLikeInProgressLiveData() {
        return likeInProgressLiveData;
    }

    public MutableLiveData<Boolean> getActionInProgressLiveData() {
        return actionInProgressLiveData;
    }

    /**
     * Must run before any network method. userId is the profile owner that blockUser, likeUser
     * and trackUserProfileView act on.
     */
    public void setUserContext(AppPreferences userSession, int userId) {
        this.userSession = userSession;
        this.userId = userId;
    }

    /**
     * Likes the profile owner, passing likeIntensity to the API unchanged. The like flag is
     * cleared at the start of onResponse, before the body is checked, so it drops even when the
     * reply is then treated as a failure.
     */
    public void likeUser(int likeIntensity, final ActionCallback callback){

        likeInProgressLiveData.postValue(true);

        Call<ActivityDetailResponse> call = ApiClient.getAuthenticatedApi().likeUserProfile(userId, likeIntensity);

        call.enqueue(new Callback<ActivityDetailResponse>() {
            @Override
            public void onResponse(Call<ActivityDetailResponse> call, Response<ActivityDetailResponse> response) {
                try {

                    likeInProgressLiveData.postValue(false);

                    Log.i(LOG_TAG, "Caller: " + call);
                    Log.i(LOG_TAG, "response: " + response);

                    int intValue = response.body().getStatus();

                    if (AppConstants.HTTP_OK == intValue) {
                        callback.onSuccess();
                    }else{
                        callback.onFailed();
                    }
                }catch (Exception e){
                    callback.onFailed();
                }
            }

            @Override
            public void onFailure(Call<ActivityDetailResponse> call, Throwable t) {
                likeInProgressLiveData.postValue(false);
                Log.e(LOG_TAG, "likeUser: " + Log.getStackTraceString(t));
                callback.onFailed();
            }
        });
    }

    /**
     * Sends a request from the session user to targetUserId. On success it posts the same three
     * events as the other friend methods, including the sticky unfriend_a_friend message.
     */
    public void sendFriendRequest(final int targetUserId, final ActionCallback callback){
        Call<ApiResponse> call = ApiClient.getAuthenticatedApi().sendFriendRequest(userSession.getUserId(), targetUserId);

        actionInProgressLiveData.postValue(true);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try {
                    int intValue = response.body().getStatus();

                    if (AppConstants.HTTP_OK == intValue) {
                        EventBus.getDefault().post(new ContentItem("friendreq"));
                        EventBus.getDefault().post(new ContentItem("updateUserStatus", targetUserId, 0));
                        EventBus.getDefault().postSticky(new FriendMessage("unfriend_a_friend", targetUserId));

                        callback.onSuccess();
                    }else{
                        callback.onFailed();
                    }
                }catch (Exception e){
                    callback.onFailed();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.e(LOG_TAG, "unfriendreq: " + Log.getStackTraceString(t));
                callback.onFailed();
            }
        });
    }

    /**
     * acceptRequest chooses the last argument sent: true sends 2 and false sends 3. requesterId,
     * not the userId field, is the id carried by the success events.
     */
    public void acceptFriendRequest(final int requesterId, boolean acceptRequest, int requestId, final ActionCallback callback){
        Call<ApiResponse> call = ApiClient.getAuthenticatedApi().AcceptFriendRequest(userSession.getUserId(), requesterId, requestId, acceptRequest ? 2 : 3);

        actionInProgressLiveData.postValue(true);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try {
                    int intValue = response.body().getStatus();

                    if (AppConstants.HTTP_OK == intValue) {
                        EventBus.getDefault().post(new ContentItem("friendreq"));
                        EventBus.getDefault().post(new ContentItem("updateUserStatus", requesterId, 0));
                        EventBus.getDefault().postSticky(new FriendMessage("unfriend_a_friend", requesterId));

                        callback.onSuccess();
                    }else{
                        callback.onFailed();
                    }
                }catch (Exception e){
                    callback.onFailed();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.e(LOG_TAG, "unfriendreq: " + Log.getStackTraceString(t));
                callback.onFailed();
            }
        });
    }

    /**
     * Removes the friendship between the session user and targetUserId. Here the action flag is
     * posted before the call is built, so a missing session throws after the flag is already true.
     */
    public void removeFriend(final int targetUserId, final ActionCallback callback){

        actionInProgressLiveData.postValue(true);

        Call<ApiResponse> call = ApiClient.getAuthenticatedApi().sendUnfriendRequest(userSession.getUserId(), targetUserId);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try {
                    int intValue = response.body().getStatus();

                    if (AppConstants.HTTP_OK == intValue) {
                        EventBus.getDefault().post(new ContentItem("friendreq"));
                        EventBus.getDefault().post(new ContentItem("updateUserStatus", targetUserId, 0));
                        EventBus.getDefault().postSticky(new FriendMessage("unfriend_a_friend", targetUserId));

                        callback.onSuccess();
                    }else{
                        callback.onFailed();
                    }
                }catch (Exception e){
                    callback.onFailed();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.e(LOG_TAG, "unfriendreq: " + Log.getStackTraceString(t));
                callback.onFailed();
            }
        });
    }

    /**
     * Result sink for the block, like and friend methods. onFailed covers transport failures, a
     * missing body and a status field other than AppConstants.HTTP_OK.
     */
    public interface ActionCallback{
        void onSuccess();
        void onFailed();
    }

    /**
     * Records a profile view for the userId field through ApiClient.getApi(true) rather than the
     * authenticated client. The reply is only logged, and no flag or callback is touched.
     */
    public void trackUserProfileView(){
        Call<ApiResponse5> call = ApiClient.getApi(true).viewUserProfile(userId);

        call.enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {

                Log.i(LOG_TAG, "Caller: " + call);
                Log.i(LOG_TAG, "response: " + response);
            }

            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
                Log.e(LOG_TAG, "viewUserProfile: " + Log.getStackTraceString(t));
            }
        });
    }
}
