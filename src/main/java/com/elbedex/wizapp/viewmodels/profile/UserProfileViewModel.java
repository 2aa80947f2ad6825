/*
 * Holds the signed-in user's profile screen state as LiveData and refreshes it through Retrofit
 * calls: profile data, badge counts, the boosted profile action and a ghost-invisibility
 * subscription flag. setSession must run first with a non-null AppPreferences. It seeds each
 * LiveData from cached preferences, then refreshAll starts four independent asynchronous requests
 * whose callbacks post fresh values and write them back to the same preferences. The profile,
 * boost and invisibility loading flags are raised before their requests and cleared in both the
 * failure and the response callbacks, so observers can show and hide progress per section.
 */
package com.elbedex.wizapp.viewmodels.profile;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.activities.boost.model.BoostActionItem;
import com.elbedex.wizapp.activities.boost.model.BoostActionListResponse;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.AccountResponse;
import com.elbedex.wizapp.models.ApiResponse5;
import com.elbedex.wizapp.models.BooleanDataResponse;
import com.elbedex.wizapp.models.PojoBadgeCount;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.models.SingleDataResponse;
import com.elbedex.wizapp.models.UserProfile2;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.codec.AddressUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileViewModel extends ViewModel {

    private static final String TAG = UserProfileViewModel.class.getSimpleName();
    /**
     * Preferences wrapper read and written by the callbacks. It stays null until setSession, and
     * fetchUserFeeds, fetchBadgeCount and the success paths of the other requests dereference it.
     */
    AppPreferences session;

    private MutableLiveData<User> userData;
    private MutableLiveData<Boolean> profileLoading;
    private MutableLiveData<PojoBadgeCount> badgeCount;
    private MutableLiveData<BoostActionItem> boostProfile;
    private MutableLiveData<Boolean> boostLoading;
    private MutableLiveData<Boolean> ghostInvisible;
    /**
     * Seeded once in setSession with the cached flag and, unlike ghostInvisible, never changed by
     * any network result.
     */
    private MutableLiveData<Boolean> ghostInvisibleInitial;
    private MutableLiveData<Boolean> ghostInvisibleLoading;

    /**
     * Every LiveData gets a non-null default except boostProfile, which stays empty until a boost
     * fetch finishes. userData and badgeCount start as empty objects, so observers that attach
     * before setSession receive an object rather than null.
     */
    @Inject
    public UserProfileViewModel(){
        profileLoading = new MutableLiveData<>(false);
        userData = new MutableLiveData<>(new User());
        badgeCount = new MutableLiveData<>(new PojoBadgeCount());
        boostProfile = new MutableLiveData<>();
        boostLoading = new MutableLiveData<>(false);
        ghostInvisible = new MutableLiveData<>(false);
        ghostInvisibleLoading = new MutableLiveData<>(false);
        ghostInvisibleInitial = new MutableLiveData<>(false);
    }

    /**
     * Requests the boost report for the single action type PROFILE and reduces it to one item: the
     * first element of the returned list goes to onSuccess. An empty or null list reports an error
     * with a fixed message. Any exception while unpacking is also routed to onError, such as the
     * null body Retrofit gives for a non-2xx reply.
     */
    private void fetchBoostProfile(AddressUtils.ResultCallback2<BoostActionItem> callback){
        List<String> actionTypes = new ArrayList<>();
        actionTypes.add("PROFILE");
        ApiClient.getAuthenticatedApi().getBoostActionReportV3(actionTypes)
                .enqueue(new Callback<BoostActionListResponse>() {
                    @Override
                    public void onFailure(Call<BoostActionListResponse> call, Throwable t) {
                        callback.onError(t);
                    }

                    @Override
                    public void onResponse(Call<BoostActionListResponse> call, Response<BoostActionListResponse> response) {
                        try{
                            List<BoostActionItem> list = response.body().getData().getItems();
                            if(list!=null&&list.size()>0) callback.onSuccess(list.get(0));
                            else callback.onError(new Exception("Response list is empty!"));
                        }catch (Exception e){
                            callback.onError(e);
                        }
                    }
                });
    }

    /**
     * Queries the subscription check on the unauthenticated client and hands the raw Response to
     * onSuccess whatever its HTTP status. Only transport failures reach onError, so callers must
     * check isSuccessful themselves.
     */
    private void checkValidSubscription(String identifier, AddressUtils.ResultCallback2<Response<BooleanDataResponse>> resultCallback2){
        ApiClient.getApi(false).isValidSubscriptionV3(identifier)
                .enqueue(new Callback<BooleanDataResponse>() {
                    @Override
                    public void onFailure(Call<BooleanDataResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: "+Log.getStackTraceString(t));
                        resultCallback2.onError(t);
                    }

                    @Override
                    public void onResponse(Call<BooleanDataResponse> call, Response<BooleanDataResponse> response) {
                        Log.i(TAG, "Caller: "+call);
                        Log.i(TAG, "response: "+response);
                        resultCallback2.onSuccess(response);
                    }
                });
    }

    /**
     * Loading is posted as !smooth. refreshAll passes false, which posts true and shows progress,
     * while a smooth call with true posts false and updates silently.
     */
    public void refreshGhostInvisible(boolean smooth){
        ghostInvisibleLoading.postValue(!smooth);
        checkValidSubscription("com.wizapp.ghostinv7", new AddressUtils.ResultCallback2<Response<BooleanDataResponse>>() {
            @Override
            public void onError(Throwable t) {
                // A transport failure shows invisibility as off but leaves the cached preference
                // unchanged, so a later setSession seeds the old cached value again.
                ghostInvisible.postValue(false);
                ghostInvisibleLoading.postValue(false);
            }

            @Override
            public void onSuccess(Response<BooleanDataResponse> response) {
                // Only a successful reply updates both the stored preference and the observed
                // flag, keeping them equal. A non-2xx reply keeps the previous observed value and
                // only clears loading.
                if(response.isSuccessful()){
                    boolean isInvisible = response.body().getData();
                    session.setGhostInvisibilityEnabled(isInvisible);
                    ghostInvisible.postValue(isInvisible);
                }
                ghostInvisibleLoading.postValue(false);
            }
        });
    }

    /**
     * Uses the same !smooth convention as refreshGhostInvisible. Any fetch error, including an
     * empty list, posts null, so observers drop a previously shown boost instead of keeping it.
     */
    public void refreshBoostProfile(boolean smooth){
        boostLoading.postValue(!smooth);
        fetchBoostProfile(new AddressUtils.ResultCallback2<BoostActionItem>() {
            @Override
            public void onError(Throwable t) {
                boostProfile.postValue(null);
                boostLoading.postValue(false);
            }

            @Override
            public void onSuccess(BoostActionItem result) {
                boostProfile.postValue(result);
                boostLoading.postValue(false);
            }
        });
    }

    /**
     * Builds multipart text fields from the given user. The reply replaces userData only when the
     * server answers HTTP 200 with non-null data; otherwise the current profile is kept and a
     * failure is only logged.
     */
    public void saveProfile(User user){
        profileLoading.postValue(true);
        HashMap<String, RequestBody> editData = new HashMap<>();
        editData.put("user_id", ApiClient.toTextBody(String.valueOf(user.getUser_id())));
        editData.put("first_name", ApiClient.toTextBody(user.getFirst_name()));
        editData.put("last_name", ApiClient.toTextBody(user.getLast_name()));

        // A null bio leaves the field out of the request. An empty bio "" is sent as a single
        // space " ", so the part is never empty.
        if(user.getUser_bio()!=null){
            if(user.getUser_bio().isEmpty()){
                editData.put("user_bio", ApiClient.toTextBody(" "));
            }else {
                editData.put("user_bio", ApiClient.toTextBody(user.getUser_bio()));
            }
        }

        ApiClient.getAuthenticatedApi()
                .editProfile(editData)
                .enqueue(new Callback<SingleDataResponse>() {
                    @Override
                    public void onFailure(Call<SingleDataResponse> call, Throwable t) {
                        profileLoading.postValue(false);
                        Log.e(TAG, "onFailure: "+Log.getStackTraceString(t));
                    }

                    @Override
                    public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
                        profileLoading.postValue(false);
                        Log.i(TAG, "Caller: "+call);
                        Log.i(TAG, "response: "+response);
                        try {
                            if (response.code()==AppConstants.HTTP_OK) {
                                User data = response.body().getData();
                                if(data!=null)userData.postValue(data);
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Has no loading flag. On HTTP 200 the generic body is converted to PojoBadgeCount, saved to
     * session together with its notification count cast to int, and then published.
     */
    public void fetchBadgeCount(){
        ApiClient.getAuthenticatedApi().getBadgeCount().enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
                Log.e(TAG, "onFailure: "+Log.getStackTraceString(t));
            }

            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                Log.i(TAG, "Caller: "+call);
                Log.i(TAG, "response: "+response);
                try {
                    if (response.code()==AppConstants.HTTP_OK) {
                        PojoBadgeCount data = response.body().toResponseModel(PojoBadgeCount.class);
                        if(data!=null){
                            session.saveBadgeCount(data);
                            session.setUnreadNotificationsCount((int)data.getNotificationCount());
                            // setValue updates observers synchronously and must run on the main
                            // thread, which this relies on Retrofit's Android callback delivery
                            // for. The other callbacks use postValue, which defers delivery.
                            badgeCount.setValue(data);
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    public MutableLiveData<PojoBadgeCount> getBadgeCount() {
        return badgeCount;
    }

    public MutableLiveData<BoostActionItem> getBoostProfile() {
        return boostProfile;
    }

    public MutableLiveData<Boolean> getBoostLoading() {
        return boostLoading;
    }

    public MutableLiveData<Boolean> getGhostInvisible() {
        return ghostInvisible;
    }

    public MutableLiveData<Boolean> getGhostInvisibleLoading() {
        return ghostInvisibleLoading;
    }

    public MutableLiveData<Boolean> getProfileLoading() {
        return profileLoading;
    }

    public MutableLiveData<User> getUserData() {
        return userData;
    }

    /**
     * Fetches the user's own account through the other-user endpoint by passing the session user
     * id as both ids. Success is judged by the status field in the body, not the HTTP code, and
     * every exception, including one from a null body, is swallowed without logging.
     */
    public void fetchUserFeeds(){
        ApiClient.getAuthenticatedApi().getOtherUserFeeds(
                session.getUserId(),
                session.getUserId()
        ).enqueue(new Callback<AccountResponse>() {
            @Override
            public void onFailure(Call<AccountResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: "+Log.getStackTraceString(t));
            }

            @Override
            public void onResponse(Call<AccountResponse> call, Response<AccountResponse> response) {
                try {
                    Log.i(TAG, "Caller: " + call);
                    Log.i(TAG, "response: " + response);
                    int responseCode = response.body().getStatus();
                    if (AppConstants.HTTP_OK == responseCode) {
                        UserProfile2 user = response.body().getData().getUser();

                        // Caches profile, package, level, level color and share count, and posts a
                        // setcolor ContentItem once the level color is stored.
                        session.setUserOwnDetail(user);
                        session.setPackageBought(user.getPackage_bought());
                        session.setUserCurrentLevel(user.getLevel());
                        session.setLevelColor(user.getLevel());
                        EventBus.getDefault().post(new ContentItem("setcolor"));
                        session.setTotalShareByUser(user.getShare_count());

                        // A level-change event needs three things: session.getCurrentLevel()
                        // differs from the fetched level, the first-login flag is non-zero, and
                        // the cached level is not higher. Example: cached 2, fetched 3, flag 1
                        // posts changelevelscreen with 3. Cached 3 and fetched 2 posts nothing,
                        // and flag 0 posts nothing.
                        if (session.getCurrentLevel() != user.getLevel()) {
                            if (session.getFirstTimeLoginLevelColor() != 0) {
                                if(session.getCurrentLevel() <= user.getLevel()){
                                    ContentItem contentItem = new ContentItem("changelevelscreen", user.getLevel());
                                    EventBus.getDefault().post(contentItem);
                                }
                            }
                        }
                        // Set after the check, so a successful fetch made while the flag is still
                        // 0 never posts a level change; later fetches can.
                        session.setFirstTimeLoginLevelColor(1);
                    }
                }catch (Exception e){
                }


            }
        });
    }

    /**
     * Non-smooth reload, so profileLoading is posted true while the request runs.
     */
    public void refreshProfile() {
        loadMyProfile(false);
    }

    /**
     * Asks for the profile with an empty parameter map. Only HTTP 200 with a non-null body and
     * data updates userData and stores the user and its picture list in session; failures just
     * clear loading and log.
     */
    public void loadMyProfile(boolean smooth) {
        profileLoading.postValue(!smooth);
        ApiClient.getAuthenticatedApi()
                .getMyProfile(new HashMap<>())
                .enqueue(new Callback<SingleDataResponse>() {
                    @Override
                    public void onFailure(Call<SingleDataResponse> call, Throwable t) {
                        profileLoading.postValue(false);
                        Log.e(TAG, "onFailure: "+Log.getStackTraceString(t));
                    }

                    @Override
                    public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
                        profileLoading.postValue(false);
                        Log.i(TAG, "Caller: "+call);
                        Log.i(TAG, "response: "+response);
                        try {
                            if (response.code() == AppConstants.HTTP_OK) {
                                SingleDataResponse body = response.body();
                                if(body!=null && body.getData()!=null){
                                    User data = body.getData();
                                    userData.postValue(data);
                                    session.setStoredUserLoginDetail(data);
                                    session.setUserMultiplePics(data.getUser_multiple_pics());
                                }
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Must be called before any refresh, since the callbacks write through session. A non-null
     * session first seeds userData, badgeCount and both invisibility flags from cached values, so
     * cached data is available right away, and then refreshAll starts. A null session is stored
     * and nothing else happens.
     */
    public void setSession(AppPreferences session) {
        this.session = session;
        if(session!=null){
            User user = session.getStoredUserLoginDetail();

            userData.postValue(user);
            badgeCount.setValue(session.getBadgeCount());
            ghostInvisible.postValue(session.isGhostInvisibilityEnabled());
            ghostInvisibleInitial.postValue(session.isGhostInvisibilityEnabled());
            refreshAll();
        }
    }

    /**
     * The four requests run independently and do not wait on each other, so their callbacks can
     * arrive in any order. Each one updates only its own LiveData and session fields.
     */
    public void refreshAll() {
        refreshProfile();
        fetchUserFeeds();
        refreshBoostProfile(false);
        refreshGhostInvisible(false);
    }
}
