package com.elbedex.wizapp.calling.services;

import android.view.SurfaceView;

import androidx.lifecycle.MutableLiveData;

import java.io.Serializable;

/**
 * The video-call engine that VideoCallPresenter drives. AgoraVideoCallService implements it.
 */
public interface VideoCallService {

    void init(ErrorListener errorListener);

    boolean setVideoDisabled(boolean isEnabled);

    boolean setVideoMuted(boolean muted);

    boolean toggleVideoDisabled(Boolean mute);

    boolean toggleAudioMuted(Boolean mute);

    boolean isInCall();

    void startCall(String channelName, String token, VideoCallSetting videoCallSetting);

    void reset();

    MutableLiveData<SurfaceView> getRemoteViewLiveData();

    MutableLiveData<SurfaceView> getLocalViewLiveData();

    /**
     * Told by the service when the call engine reports an error.
     */
    interface ErrorListener {
        void onError(int code);
    }

    /**
     * Settings of one call, passed to the calling screen as the "calling_setting" extra.
     */
    class VideoCallSetting implements Serializable {
        private boolean videoDisabled;

        public void setVideoDisabled(boolean videoDisabled) {
            this.videoDisabled = videoDisabled;
        }

        public boolean isVideoDisabled() {
            return videoDisabled;
        }
    }
}
