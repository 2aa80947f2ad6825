/*
 * Places an outgoing voice or video call. startVoiceCall reads the caller's name, picture,
 * language and id from AppPreferences and builds a channel name from both user ids. It sends these
 * through requestVoiceCall to the authenticated API. When the server answers with a body, the
 * returned channel, token and call id go to CallNavigator.startCall in the RINGING state; a
 * network failure shows an error instead. showGoToSettingsDialog is a separate entry point that
 * offers to open the app's settings page.
 */
package com.elbedex.wizapp.activities.calling.navigation;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.dialogs.DialogHelper;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.calling.services.VideoCallService;
import com.elbedex.wizapp.models.calling.CallToken;
import com.elbedex.wizapp.models.calling.VoiceCallingResponse;
import com.elbedex.wizapp.utils.AppConstants;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.PermissionHelper;
import com.elbedex.wizapp.utils.codec.AppUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoiceCallHelper {

    private static final String TAG = "c";


    /**
     * Returns the dialog so the caller can keep or dismiss it. Only the positive button acts,
     * opening the app settings; the negative button and dismissal do nothing.
     */
    public static AlertDialog showGoToSettingsDialog(final Activity activity) {
        return DialogHelper.showConfirmWithNegative(activity,
                null,
                activity.getString(R.string.go_to_setting_title_calling),
                activity.getString(R.string.okay),
                activity.getString(R.string.cancel),
                new DialogHelper.ConfirmWithNegativeListener() {
                    @Override
                    public void onPositive(DialogInterface dialog, int which) {
                        PermissionHelper.openAppSettings(activity);
                    }

                    @Override
                    public void onNegative(DialogInterface dialog, int which) {

                    }

                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
    }


    public static void requestVoiceCall(
            AppConstants.CallAction callAction,
            int friendId,
            String channelName,
            String firstName,
            String lastName,
            String userPic,
            String language,
            Callback<VoiceCallingResponse> callbackListener
    ) {
        // Keys are the request's field names. Null values, such as a missing picture, are stored
        // in the map as nulls.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", callAction.getValue());
        params.put("friend_id", friendId);
        params.put("channel_name", channelName);
        params.put("first_name", firstName);
        params.put("last_name", lastName);
        params.put("user_pic", userPic);
        params.put("language", language);

        // Asynchronous: enqueue returns at once, and Retrofit on Android delivers the callback
        // later on the main thread.
        ApiClient
                .getAuthenticatedApi()
                .getVoiceCalling(params)
                .enqueue(callbackListener);
    }


    public static void startVoiceCall(
            Activity activity,
            AppPreferences preferences,
            int friendId,
            String friendName,
            String imageUrl,
            AppConstants.CallAction callAction
    ) {
        // Each lookup fetches getUserDetailsMap() again; a missing key gives null, which is passed
        // on unchanged.
        final String extFirstName = preferences.getUserDetailsMap().get("firstname");
        final String extLastName = preferences.getUserDetailsMap().get("lastname");
        final String extUserPic = preferences.getUserDetailsMap().get("user_pic");
        final String extLang = preferences.getSelectedLanguage();

        final int userId = preferences.getUserId();
        // Caller id first, then callee; for example, user 12 calling friend 34 gives "call_12_34".
        String channel_name = "call_" + userId + "_" + friendId;

        requestVoiceCall(callAction,
                friendId,
                channel_name,
                extFirstName,
                extLastName,
                extUserPic,
                extLang,
                new Callback<VoiceCallingResponse>() {
                    @Override
                    public void onResponse(Call<VoiceCallingResponse> call, Response<VoiceCallingResponse> response) {

                        Log.i(TAG, "Caller: " + call);
                        Log.i(TAG, "response: " + response);

                        // Retrofit leaves body() null for a non-success HTTP status, so that case
                        // does nothing here.
                        VoiceCallingResponse responseCall = response != null ? response.body() : null;

                        if (responseCall != null) {

                            CallToken data = responseCall.getData();
                            Log.i(TAG, "responseCall.send: " + data.getChannelName() + "\n" + data.getCallId());

                            VideoCallService.VideoCallSetting call_setting = new VideoCallService.VideoCallSetting();
                            // Video stays enabled only for VIDEO_CALL; every other action starts
                            // with video off.
                            call_setting.setVideoDisabled(callAction != AppConstants.CallAction.VIDEO_CALL);

                            // The call id comes from the server. The local user id fills both the
                            // caller id and the user id, because this device is the one placing
                            // the call.
                            CallNavigator.startCall(
                                    activity,
                                    data.getChannelName(),
                                    data.getToken(),
                                    data.getCallId(),
                                    userId,
                                    userId,
                                    friendId,
                                    AppUtils.joinNonEmpty(friendName),
                                    imageUrl,
                                    call_setting,
                                    callAction,
                                    AppConstants.CallState.RINGING
                            );
                        }
                    }

                    // A network failure is logged and a short message is shown; no call screen opens.
                    @Override
                    public void onFailure(Call<VoiceCallingResponse> call, Throwable t) {
                        // Runs for transport errors such as no connection, not for HTTP error
                        // statuses.
                        Log.e(TAG, "Voice call request failed", t);
                        AppUtils.showNetworkError(activity);
                    }
                });

    }

}
