/*
 * Contract that a video-call screen uses to run a call. It covers setup with an error listener,
 * starting on a channel with a token and settings, switching media and ending the call. It also
 * exposes local and remote SurfaceViews through LiveData.
 */
package com.elbedex.wizapp.videocall.presenter;

import android.view.SurfaceView;

import androidx.lifecycle.MutableLiveData;

import com.elbedex.wizapp.calling.services.VideoCallService;

public interface VideoCallPresenterApi {
    void initCall(VideoCallService.ErrorListener videoCallListener);

    boolean setLocalVideoEnabled(boolean isEnabled);

    boolean setRemoteAudioEnabled(boolean muted);

    boolean toggleMicrophone(Boolean mute);

    boolean toggleSpeaker(Boolean mute);

    boolean isInCall();

    void startCall(String channelName, String token, VideoCallService.VideoCallSetting videoCallSetting);

    void endCall();

    MutableLiveData<SurfaceView> getLocalVideoView();

    MutableLiveData<SurfaceView> getRemoteVideoView();
}
