/*
 * Forwards each screen-level call request to one VideoCallService and adds no state beyond that
 * reference. initCall passes the error listener to service.init, startCall logs the channel and
 * token before starting, and endCall calls service.reset. The boolean methods return the service's
 * result unchanged.
 */
package com.elbedex.wizapp.videocall.presenter;

import android.util.Log;
import android.view.SurfaceView;

import androidx.lifecycle.MutableLiveData;

import com.elbedex.wizapp.calling.services.VideoCallService;

public class VideoCallPresenter implements VideoCallPresenterApi {
    VideoCallService service;
    private static final String TAG = "a";


    public VideoCallPresenter(VideoCallService service) {
        this.service = service;
    }

    @Override
    public void initCall(VideoCallService.ErrorListener videoCallErrorListener) {
        Log.i(TAG, "init: ");
        service.init(videoCallErrorListener);
    }

    /**
     * isEnabled goes unchanged to service.setVideoDisabled, and the service decides what true
     * means.
     */
    @Override
    public boolean setLocalVideoEnabled(boolean isEnabled) {
        return service.setVideoDisabled(isEnabled);
    }

    @Override
    public boolean setRemoteAudioEnabled(boolean muted) {
        return service.setVideoMuted(muted);
    }

    /**
     * toggleMicrophone forwards to toggleVideoDisabled and toggleSpeaker to toggleAudioMuted. Both
     * pass the Boolean through as given.
     */
    @Override
    public boolean toggleMicrophone(Boolean mute) {
        return service.toggleVideoDisabled(mute);
    }

    @Override
    public boolean toggleSpeaker(Boolean mute) {
        return service.toggleAudioMuted(mute);
    }

    @Override
    public boolean isInCall() {
        return service.isInCall();
    }

    @Override
    public void startCall(String channelName, String token, VideoCallService.VideoCallSetting videoCallSetting) {
        Log.i(TAG, "startCall: " + channelName + "\n"
                + token);
        service.startCall(channelName, token, videoCallSetting);
    }

    @Override
    public void endCall() {
        service.reset();
    }

    @Override
    public MutableLiveData<SurfaceView> getLocalVideoView() {
        return service.getLocalViewLiveData();
    }

    @Override
    public MutableLiveData<SurfaceView> getRemoteVideoView() {
        return service.getRemoteViewLiveData();
    }
}
