/*
 * Connects a call screen to an injected video-call presenter and the authenticated REST API. Media
 * work (setup, join, leave, audio and camera toggles, video surfaces) goes through the presenter.
 * startCall, endCall and rejectCall each send an HTTP request whose result reaches the caller's
 * Retrofit callback. endCall and rejectCall also stop the shared elapsed-time timer and leave the
 * channel right after queuing their request. The settings object kept here is handed to the
 * presenter when joinCall runs.
 */
package com.elbedex.wizapp.viewmodels.calling;

import android.util.Log;
import android.view.SurfaceView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.models.ApiResponse5;
import com.elbedex.wizapp.calling.services.VideoCallService;
import com.elbedex.wizapp.models.UserAccount;
import com.elbedex.wizapp.utils.AppConstants;
import com.elbedex.wizapp.utils.ElapsedTimer;
import com.elbedex.wizapp.videocall.presenter.VideoCallPresenterApi;

import java.util.HashSet;

import javax.inject.Inject;

import retrofit2.Callback;

public class CallingViewModel extends ViewModel {

    private static final String TAG = "CallingViewModel";
    /**
     * The presenter that every media-related method here delegates to; its results are returned
     * unchanged.
     */
    private VideoCallPresenterApi callRepository;
    private MutableLiveData<HashSet<UserAccount>> users = new MutableLiveData<>(new HashSet<>());
    private VideoCallService.VideoCallSetting settings = new VideoCallService.VideoCallSetting();
    /**
     * Timer shared by registerListener, which starts it, and resetCallManager, which stops it;
     * endCall and rejectCall stop it before ending the call.
     */
    private ElapsedTimer callManager = new ElapsedTimer();
    private MutableLiveData<Boolean> busy = new MutableLiveData<>(false);


    @Inject
    public CallingViewModel(VideoCallPresenterApi callRepository) {
        this.callRepository = callRepository;


    }

    /**
     * Hands the error listener to the presenter's initCall; the log line prints true when no
     * listener was given.
     */
    public void initialize(VideoCallService.ErrorListener errorListener) {
        callRepository.initCall(errorListener);
        Log.i(TAG, "init: " + (errorListener == null));
        onCallReady();
    }

    private void onCallReady() {

    }

    /**
     * Passes the settings field as it stands. Only getSettings swaps a null for a fresh default,
     * so a null stored by setSettings reaches startCall unless getSettings ran first.
     */
    public void joinCall(String channel, String token) {
        callRepository.startCall(channel, token, settings);

    }

    public void leaveChannel() {
        callRepository.endCall();
    }

    public MutableLiveData<HashSet<UserAccount>> getUsers() {
        return users;
    }

    /**
     * Both surface getters return live data owned by the presenter, so observers see whatever view
     * the presenter posts, not a value held by this view model.
     */
    public MutableLiveData<SurfaceView> getLocalSurface() {
        return callRepository.getLocalVideoView();
    }

    public MutableLiveData<SurfaceView> getRemoteSurface() {
        return callRepository.getRemoteVideoView();
    }


    public void setSettings(VideoCallService.VideoCallSetting settings) {
        this.settings = settings;
    }

    public VideoCallService.VideoCallSetting getSettings() {
        if (settings == null) {
            settings = new VideoCallService.VideoCallSetting();
        }
        return settings;
    }

    /**
     * Starts the timer with this listener only while it is not running. A call made while it runs
     * does nothing, and that listener is not attached.
     */
    public void registerListener(ElapsedTimer.TickListener listener) {
        if (this.callManager != null) {
            if (!callManager.isRunning())
                callManager.start(listener);
        }
    }

    /**
     * Stops the timer; a later registerListener call starts it again only once isRunning reports
     * false.
     */
    public void resetCallManager() {
        if (callManager != null)
            callManager.stop();
    }

    public boolean isCallActive() {
        return callRepository.isInCall();
    }

    public boolean setMicEnabled(boolean mute) {
        // Through the presenter to VideoCallService.toggleAudioMuted, the microphone.
        return callRepository.toggleSpeaker(mute);
    }

    public boolean setCameraEnabled(boolean mute) {
        return callRepository.setLocalVideoEnabled(mute);
    }

    public boolean setVideoMuted(Boolean isMuted) {
        return callRepository.toggleSpeaker(isMuted);
    }

    public boolean setAudioMuted(Boolean isMuted) {
        return callRepository.toggleMicrophone(isMuted);
    }

    /**
     * Stops the timer, queues the reject request, then leaves the channel without waiting. The
     * callback therefore gets the server's answer after the channel has already been left.
     */
    public void rejectCall(int callId, int code, String description, String token, Callback<ApiResponse5> callback) {
        resetCallManager();
        ApiClient.getAuthenticatedApi().endCall(callId, AppConstants.CallAction.REJECT_CALL.getValue(), token).enqueue(callback);
        leaveChannel();
    }

    public MutableLiveData<Boolean> getBusy() {
        return busy;
    }

    /**
     * Only notifies the server that the call started; joining the media channel is done separately
     * by joinCall.
     */
    public void startCall(int callId, String accessToken, Callback<ApiResponse5> callback) {
        ApiClient.getAuthenticatedApi().startCall(callId, accessToken).enqueue(callback);
    }

    /**
     * The action is AUTO_END_CALL when callStarted is true and null otherwise; for example,
     * endCall(7, false, token, cb) sends call 7 with a null action. As in rejectCall, the channel
     * is left right after the request is queued.
     */
    public void endCall(int callId, boolean callStarted, String accessToken, Callback<ApiResponse5> callback) {
        resetCallManager();
        ApiClient.getAuthenticatedApi().endCall(callId, callStarted ? AppConstants.CallAction.AUTO_END_CALL.getValue() : null, accessToken).enqueue(callback);
        leaveChannel();
    }
}
