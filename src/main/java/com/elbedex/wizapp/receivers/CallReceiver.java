/*
 * Handles the end, timeout, reject and accept actions sent by the call service. It reads call data
 * from the intent extras, clears the stored ringing, vibrate and waiting flags, then either stops
 * the service or makes an asynchronous API call. Each action ends by posting a ChannelEvent on the
 * EventBus.
 */
package com.elbedex.wizapp.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.elbedex.wizapp.activities.calling.navigation.CallNavigator;
import com.elbedex.wizapp.activities.navigation.CallServiceNavigator;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.models.ApiResponse5;
import com.elbedex.wizapp.calling.services.VideoCallService;
import com.elbedex.wizapp.utils.AppConstants;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.events.ChannelEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

public class CallReceiver extends BroadcastReceiver {
    private static final String TAG = CallReceiver.class.getSimpleName();
    /**
     * Recreated at the start of every onReceive; rejectCall reads it later, inside a posted
     * lambda.
     */
    private AppPreferences prefs;

    /**
     * When isAutoEnd is true the AUTO_END_CALL action value is sent; otherwise null is passed. A
     * no-argument Handler uses the current thread's looper, so the request is enqueued on the next
     * loop pass.
     */
    private void endCall(int callid, boolean isAutoEnd, String languageCode, Callback<ApiResponse5> callback) {
        new Handler().post(() -> ApiClient.getAuthenticatedApi().endCall(callid, isAutoEnd ? AppConstants.CallAction.AUTO_END_CALL.getValue() : null, languageCode).enqueue(callback));
    }

    /**
     * Reuses the endCall endpoint with the REJECT_CALL action value and the preferred language
     * read at post time.
     */
    private void rejectCall(int calleeId, int callerId, String channelName, Callback<ApiResponse5> callback) {
        new Handler().post(() -> ApiClient.getAuthenticatedApi().endCall(calleeId, AppConstants.CallAction.REJECT_CALL.getValue(), prefs.getSelectedLanguage()).enqueue(callback));
    }

    private void startCall(int calleeId, String channelName, Callback<ApiResponse5> callback) {
        new Handler().post(() -> ApiClient.getAuthenticatedApi().startCall(calleeId, channelName).enqueue(callback));
    }

    /**
     * Clears all three call flags so that no ringing, vibration or waiting state remains after any
     * handled action.
     */
    private void resetCallState() {
        prefs.setCallingVibrateServiceStatus(false);
        prefs.setCallingRingingServiceStatus(false);
        prefs.setCallWaitingStatus(false);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        prefs = new AppPreferences(context);
        String action = intent.getAction();
        Log.i(TAG, "call end: " + action);

        final String channelName = intent.getExtras().getString("channel_name");
        // These extras must be present and numeric: a missing key throws NullPointerException and
        // a non-number throws NumberFormatException before any action runs.
        final int callId = Integer.parseInt(intent.getExtras().get("calling_call_id").toString());
        final int callerId = Integer.parseInt(intent.getExtras().get("calling_caller_id").toString());

        final String friendName = intent.getExtras().getString("friendName");
        // getString supplies "0" only when the key is absent; a present non-numeric string still
        // fails to parse.
        final int calleeId = Integer.parseInt(intent.getExtras().getString("user_id", "0"));
        final int callerId2 = Integer.parseInt(intent.getExtras().getString("friendid", "0"));
        final String callerImage = intent.getExtras().getString("image", "");
        final String channelToken = intent.getExtras().getString("channel_token");
        final int callingType = intent.getExtras().getInt("calling_type");

        // Runs before the switch, so the flags are cleared even for actions that no case matches.
        resetCallState();

        switch (action) {
            case "action_end_call_from_service":
                CallServiceNavigator.stopCallService(context);
                break;
            case "action_timeout_call_from_service":
                // Timeout marks the end as automatic. The service is stopped inside both
                // callbacks, so it stays alive until the request finishes or fails.
                endCall(callId, true, prefs.getSelectedLanguage(), new Callback() {
                    @Override
                    @EverythingIsNonNull
                    public void onFailure(Call call, Throwable throwable) {
                        Log.i(TAG, "onFailure endcall end: " + Log.getStackTraceString(throwable));
                        CallServiceNavigator.stopCallService(context);
                    }

                    @Override
                    @EverythingIsNonNull
                    public void onResponse(Call call, Response response) {
                        Log.i(TAG, "onResponse endcall end");
                        CallServiceNavigator.stopCallService(context);
                    }
                });

                break;
            case "action_reject_call_from_service":
                Callback callback = new Callback() {
                    @Override
                    @EverythingIsNonNull
                    public void onFailure(Call call, Throwable throwable) {
                        Log.i(TAG, "onFailure reject end: " + Log.getStackTraceString(throwable));
                        CallServiceNavigator.stopCallService(context);
                    }

                    @Override
                    @EverythingIsNonNull
                    public void onResponse(Call call, Response response) {
                        Log.i(TAG, "onResponse reject end" + response);
                        CallServiceNavigator.stopCallService(context);
                    }
                };
                /* call the api to reject the call */
                Log.i(TAG, "reject end: " + callId + "  " + callerId + "  " + channelName);
                // The call id is passed as the first argument; like the timeout case, the service
                // is stopped only from the callback.
                rejectCall(callId, callerId, channelName, callback);
                break;
            case "action_accept_call_from_service":
                String languageCode = prefs.getSelectedLanguage();
                // onFailure is empty, so the call screen opens only when the server returns a
                // response. Retrofit's onResponse also runs for HTTP error codes.
                Callback cbx = new Callback() {
                    @Override
                    @EverythingIsNonNull
                    public void onFailure(Call call, Throwable throwable) {

                    }

                    @Override
                    @EverythingIsNonNull
                    public void onResponse(Call call, Response response) {
                        // When "calling_not_start_activity" is true, acceptance is still sent but
                        // no call screen is started.
                        boolean isChanelWaiting = intent.getExtras().getBoolean("calling_not_start_activity", false);
                        VideoCallService.VideoCallSetting videoCallSetting = new VideoCallService.VideoCallSetting();
                        // Video is disabled for any callingType other than VIDEO_CALL's value; for
                        // example, an audio type value gives videoDisabled = true.
                        videoCallSetting.setVideoDisabled(callingType != AppConstants.CallAction.VIDEO_CALL.getValue());

                        if (!isChanelWaiting) {
                            CallNavigator.startCallInNewTask(context,
                                    channelName,
                                    channelToken,
                                    callId,
                                    callerId,
                                    calleeId,
                                    callerId2,
                                    friendName,
                                    callerImage,
                                    videoCallSetting,
                                    AppConstants.CallAction.getByValue(callingType),
                                    AppConstants.CallState.INCALL
                            );
                        }
                    }
                };
                startCall(callId, languageCode, cbx);
                // Unlike the other cases, the service is stopped right away, without waiting for
                // the start request's callback.
                CallServiceNavigator.stopCallService(context);
                break;

        }
        // Posted synchronously for every action, including unmatched ones, so subscribers see it
        // before any enqueued API callback has run.
        EventBus.getDefault().post(new ChannelEvent(action, channelName, callId));
    }
}
